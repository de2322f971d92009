// Stand-in for the AppMetrica (Yandex) SDK: the activation settings, holding the API key.
package com.yandex.metrica;

public class YandexMetricaConfig {
    final String mApiKey;

    private YandexMetricaConfig(String apiKey) {
        mApiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String mApiKey;

        private Builder(String apiKey) {
            mApiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(mApiKey);
        }
    }
}
