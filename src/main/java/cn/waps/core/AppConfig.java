/*
 * Entry point for showing ads and storing settings. A lazily created shared instance packs app
 * details into an AdInfo and hands it to AdLoader. It also saves the wx_appid value to private
 * preferences and reads the app key through AppKeyHelper.
 */
package cn.waps.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig
{

  static AppConfig instance;

  private AdInfo createPageInfo(String appKey, String appName, String appPackage, String channelId)
  {
    AdInfo info = new AdInfo();
    info.setAppKey(appKey);
    info.setAppName(appName);
    info.setAppPackage(appPackage);
    info.setChannelId(channelId);
    return info;
  }

  /**
   * Creates the instance on the first call and returns that same one afterwards; the context
   * argument is not used here.
   */
  public static AppConfig getInstance(Context context)
  {
    if (instance == null)
      instance = new AppConfig();
    return instance;
  }

  public void showAd(Context context, int mode, String appKey, String appName, String appPackage, int[] channelId)
  {

    // The AdInfo's channel id field is left null, while the int array channelId goes to load
    // separately along with mode, true and 0.
    AdInfo info = createPageInfo(appKey, appName, appPackage, null);
    AdLoader.getInstance(context).load(info, mode, true, 0, channelId);

  }

  public void saveWxAppId(String appId, Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences("Shared_settings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("wx_appid", appId);
    // commit writes synchronously, so the value is stored before the method returns.
    editor.commit();
  }

  public String getAppKey(Context context)
  {
    return AppKeyHelper.getAppKey(AppKeyHelper.getInstance(context));
  }

}
