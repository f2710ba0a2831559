// Stand-in for MaterialChipsInput's chip (the library is served only by JitPack, not Maven
// Central): the chip ChipsInput.addChip builds.
package com.pchmn.materialchips.model;

import android.net.Uri;

public class Chip implements ChipInterface {

    private final Object id;
    private final Uri avatarUri;
    private final String label;
    private final String info;

    public Chip(Object id, Uri avatarUri, String label, String info) {
        this.id = id;
        this.avatarUri = avatarUri;
        this.label = label;
        this.info = info;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public Uri getAvatarUri() {
        return avatarUri;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
