package com.galretix.data.local.wrapper;

import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.Topic;

/**
 * One row of a person's profile list. type is 1 for a topic, 2 for an organisation and 3 for the
 * biography; only the matching one of organisation, topic and bio is set.
 */
public class MentorItemWrapper {

    private final int type;
    private final String title;
    private final Organization organisation;
    private final Topic topic;
    private final String bio;

    public MentorItemWrapper(int type, String title, Organization organisation, Topic topic, String bio) {
        this.type = type;
        this.title = title;
        this.organisation = organisation;
        this.topic = topic;
        this.bio = bio;
    }

    public int getType() {
        return type;
    }

    public Organization getOrganisation() {
        return organisation;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getBio() {
        return bio;
    }
}
