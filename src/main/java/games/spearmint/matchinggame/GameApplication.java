/*
 * Starts the two analytics SDKs once per process, when Android creates the Application before any
 * activity: AppMetrica with its API key first, then Adjust with the app token in its production
 * environment.
 */
package games.spearmint.matchinggame;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetricaConfig metricaConfig = YandexMetricaConfig.newConfigBuilder(Constants.APP_METRICA_API_KEY).build();
        YandexMetrica.activate(this, metricaConfig);
        AdjustConfig adjustConfig = new AdjustConfig(this, Constants.ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(adjustConfig);
    }
}
