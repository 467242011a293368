// Stand-in for Firebase's FirebaseOptions (com.google.firebase:firebase-common, not served).
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String projectId;

    private FirebaseOptions(String applicationId, String apiKey, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.projectId = projectId;
    }

    public String getApplicationId() { return applicationId; }
    public String getApiKey() { return apiKey; }
    public String getProjectId() { return projectId; }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String projectId;

        public Builder setApplicationId(String value) { applicationId = value; return this; }
        public Builder setApiKey(String value) { apiKey = value; return this; }
        public Builder setProjectId(String value) { projectId = value; return this; }
        /**
         * build() checks nothing here, unlike Firebase, which requires an application ID to be
         * set.
         */
        public FirebaseOptions build() { return new FirebaseOptions(applicationId, apiKey, projectId); }
    }
}
