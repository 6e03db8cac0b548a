// Stand-in for AppMetrica's AppMetricaConfig (io.appmetrica.analytics): holds the API key.
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    public final String apiKey;

    AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    /**
     * This builder lacks AppMetrica's setters, such as withLogs.
     */
    public static final class Builder {
        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey);
        }
    }
}
