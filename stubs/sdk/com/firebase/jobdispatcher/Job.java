// Stand-in for Firebase JobDispatcher's Job (firebase-jobdispatcher, not served): which JobService to run, its tag
// and a copy of its extras. Under the callers' names: Builder.b = extras, Builder.c = tag, Builder.j() = build().
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {
    final Class<? extends JobService> service;
    final String tag;
    final Bundle extras;
    int retries;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.c;
        this.extras = builder.b == null ? null : new Bundle(builder.b);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        public Bundle b;
        public String c;
        private Class<? extends JobService> service;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.c = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.b = extras;
            return this;
        }

        public Job build() {
            return new Job(this);
        }

        public Job j() {
            return build();
        }
    }
}
