// Stand-in for Firebase JobDispatcher (it needs Google Play services): a job description.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;
    private final JobTrigger trigger;
    private final boolean replaceCurrent;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
        replaceCurrent = builder.replaceCurrent;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Class<? extends JobService> getService() {
        return service;
    }

    JobTrigger getTrigger() {
        return trigger;
    }

    boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private JobTrigger trigger;
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Job build() {
            // A job missing its service, tag or trigger throws IllegalArgumentException here,
            // whereas the library reports an invalid job with its own ValidationException.
            if (service == null || tag == null || trigger == null) {
                throw new IllegalArgumentException("A job needs a service, a tag and a trigger");
            }
            return new Job(this);
        }
    }
}
