/*
 * Holds static configuration for integer-numbered ad channels: a fixed version and protocol
 * number, a per-channel timeout in milliseconds, and fully qualified adapter and init-proxy class
 * names. The two name lookups take an ADStrategy. A custom strategy supplies its own class name. A
 * built-in one gets a root package cut from this class's own name, plus a suffix chosen by channel
 * id and, for adapters, by ad type. The methods only build and log strings and load nothing. A
 * null result means there is no mapping, and since only the two constants are shared, calls may
 * come in any order.
 */
package com.renberix.sdk.c;

import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.models.ADStrategy;

/**
 * 渠道 service 配置类
 * version(版本控制)
 */
public class LocationCallback {
  /**
   * Private and not final, but this class never reassigns it, so getVersionCode always returns
   * 147.
   */
  private static int VERSION_CODE = 147;
  /**
   * Like VERSION_CODE, it is never reassigned in this class, so getProtocolVersion always returns
   * 1.
   */
  private static int PROTOCOL_VERSION = 1;

  public static int getVersionCode() {
    return VERSION_CODE;
  }

  public static int getProtocolVersion() {
    return PROTOCOL_VERSION;
  }

  /**
   * 获取渠道超时时间(毫秒), 未知渠道返回 -1
   */
  public static int getTimeout(int channelId) {
    // The -1 result applies to every id without a case below: 2, 3, 8, 10, 14, 17, zero, negatives
    // and anything above 31.
    int timeout = -1;
    // Every listed case assigns 1000 * 20, so the method returns either 20000 ms or -1. Giving one
    // channel a different timeout means changing only its own case.
    switch (channelId) {
      case 1://mintegral
        timeout = 1000 * 20;
        break;
      case 4://vungle
        timeout = 1000 * 20;
        break;
      case 5://applovin
        timeout = 1000 * 20;
        break;
      case 6://UnityAds
        timeout = 1000 * 20;
        break;
      case 7://ironsource
        timeout = 1000 * 20;
        break;
      case 9://sgviva
        timeout = 1000 * 20;
        break;
      case 11://Admob
        timeout = 1000 * 20;
        break;
      case 12:
        timeout = 1000 * 20;
        break;
      case 13://vivatt
        timeout = 1000 * 20;
        break;
      case 15:
        timeout = 1000 * 20;
      case 16://vivagd
        timeout = 1000 * 20;
        break;
      case 18:
        timeout = 1000 * 20;
        break;
      case 19://vivaks
        timeout = 1000 * 20;
        break;
      case 20://klevin
        timeout = 1000 * 20;
        break;
      case 21://Bd
        timeout = 1000 * 20;
        break;
      case 22://Gro
        timeout = 1000 * 20;
        break;
      case 23://oppo
        timeout = 1000 * 20;
        break;
      case 24://vivo
        timeout = 1000 * 20;
        break;
      case 25://huawei
        timeout = 1000 * 20;
        break;
      case 26://Mi
        timeout = 1000 * 20;
        break;
      case 27://AdScope
        timeout = 1000 * 20;
        break;
      case 28://QM
        timeout = 1000 * 20;
        break;
      case 29://TapTap
        timeout = 1000 * 20;
        break;
      case 30://Pangle
        timeout = 1000 * 20;
        break;
      case 31://AppLovin Max
        timeout = 1000 * 20;
        break;
    }
    // For example, channel 24 gives 20000 and channel 8 gives -1.
    return timeout;
  }

  /**
   * 获取适配器全类名
   * 广告类型: 1 激励视频, 2 开屏, 4 插屏, 5 原生, 7 横幅
   */
  public static String getAdapterClassName(ADStrategy adStrategy) {
    // Null is the result for a null strategy, for an unmatched channel id and for an ad type the
    // chosen channel has no branch for.
    String className = null;
    if (adStrategy == null) return className;

    // A custom strategy is returned as is, before any package arithmetic, so its ad_class value
    // (even null) is the answer, and the log line at the end is not reached.
    if (adStrategy.getIs_custom()) return adStrategy.getAd_class();

    // The dot is escaped because String.split takes a regular expression, and a bare "." would
    // match every character. The guard returns null when the class name has two or fewer
    // dot-separated segments.
    String[] packageNames = LocationCallback.class.getName().split("\\.");
    if (packageNames.length <= 2) return className;

    // 去掉类名及最后两级包名, 得到适配器根包名
    String packageName = LocationCallback.class.getName();
    // Three cuts take the class name com.renberix.sdk.c.LocationCallback down to com.renberix, so the
    // reward adapter for channel 5 resolves to com.renberix.applovin.AppLovinRewardAdapter. Moving
    // this class to another package changes every name built below.
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    // The outer switch picks the channel by id and the inner if-chain picks the class by ad type.
    // For example, channel 16 with ad type 5 yields root + ".vivagd.GDTNativeAdAdapter". Ids 12,
    // 15 and 18 have a timeout above but no case here, so they fall to default and give null.
    switch (adStrategy.getChannel_id()) {
      // Channels 5 and 31 share a package segment but get different class names, and neither has a
      // branch for ad types 2 or 5.
      case 5://applovin
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".applovin.AppLovinRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".applovin.AppLovinInterstitialAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".applovin.AppLovinBannerAdapter";
        }
        break;
      case 31://AppLovin Max
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".applovin.AppLovinMaxRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".applovin.AppLovinMaxInterstitialAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".applovin.AppLovinMaxBannerAdapter";
        }
        break;
      // Channel 29 maps reward (1), banner (7) and splash (2) only. Interstitial and native give
      // null.
      case 29://TapTap
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".taptap.TpRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".taptap.TpBannerAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".taptap.TpSplashAdapter";
        }
        break;
      // Only reward (1) and interstitial (4) are mapped for channel 7.
      case 7://ironsource
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".ironsource.IsRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".ironsource.IsInterstitialAdapter";
        }
        break;
      case 6://UnityAds
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".unity.UnityAdsRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".unity.UnityAdsInterstitialAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".unity.UnityAdsBannerAdapter";
        }
        break;
      // Channel 1 covers all five ad types listed in the Javadoc: 1, 4, 2, 5 and 7.
      case 1://mintegral
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".mtg.MintegralRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".mtg.MintegralInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".mtg.MintegralSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".mtg.MintegralNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".mtg.MintegralBannerAdapter";
        }
        break;

      case 4://vungle
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".vungle.VungleRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".vungle.VungleInterstitialAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".vungle.VungleBannerAdapter";
        }
        break;
      case 11://Admob
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".admob.AdmobRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".admob.AdmobInterstitialAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".admob.AdmobBannerAdapter";
        }
        break;
      case 13://vivatt
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".vivatt.VivattRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".vivatt.VivattInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".vivatt.VivattSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".vivatt.VivattNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".vivatt.VivattBannerAdapter";
        }
        break;
      // Channel 9 has no banner (7) branch, so a banner strategy on it yields null.
      case 9://sgviva
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".sgviva.SGVivaRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".sgviva.SGVivaInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".sgviva.SGVivaSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".sgviva.SGVivaNativeAdAdapter";
        }
        break;
      case 16://vivagd
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".vivagd.GDTRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".vivagd.GDTInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".vivagd.GDTSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".vivagd.GDTNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".vivagd.GDTBannerAdapter";
        }
        break;
      // Like channel 9, channel 19 covers types 1, 4, 2 and 5 but not banner.
      case 19://vivaks
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".vivaks.VivaksRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".vivaks.VivaksInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".vivaks.VivaksSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".vivaks.VivaksNativeAdAdapter";
        }
        break;
      // Channel 20 maps reward, interstitial and splash only. Its package segment and class prefix
      // differ in spelling, so both must be kept exactly as written.
      case 20://klevin
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".klevin.YkyRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".klevin.YkyInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".klevin.YkySplashAdAdapter";
        }
        break;
      case 21://Bd
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".baidu.BdRewardAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".baidu.BdInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".baidu.BdSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".baidu.BdNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".baidu.BdBannerAdapter";
        }
        break;
      case 22://Gro
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".gromore.GroRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".gromore.GroInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".gromore.GroSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".gromore.GroNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".gromore.GroBannerAdapter";
        }
        break;
      case 23://oppo
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".oppo.OpRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".oppo.OpInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".oppo.OpSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".oppo.OpNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".oppo.OpBannerAdapter";
        }
        break;
      case 24://vivo
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".vivo.ViRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".vivo.ViInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".vivo.ViSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".vivo.ViNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".vivo.ViBannerAdAdapter";
        }
        break;
      case 25://huawei
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".huawei.HwRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".huawei.HwInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".huawei.HwSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".huawei.HwNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".huawei.HwBannerAdapter";
        }
        break;
      case 26://Mi
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".mimo.MiRewardAdAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".mimo.MiInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".mimo.MiSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".mimo.MiNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".mimo.MiBannerAdAdapter";
        }
        break;
      // Channel 27 maps splash (2) alone. Every other ad type returns null even though the channel
      // has a timeout and an init proxy.
      case 27://AdScope
        if (adStrategy.getAdType() == 2) {
          className = packageName + ".adscope.AdScopeSplashAdAdapter";
        }
        break;
      // Channel 28 has no banner branch.
      case 28://QM
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".qumeng.QMRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".qumeng.QMInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".qumeng.QMSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".qumeng.QMNativeAdAdapter";
        }
        break;
      case 30://Pangle
        if (adStrategy.getAdType() == 1) {
          className = packageName + ".pangle.PagRewardVideoAdapter";
        } else if (adStrategy.getAdType() == 4) {
          className = packageName + ".pangle.PagInterstitialAdapter";
        } else if (adStrategy.getAdType() == 2) {
          className = packageName + ".pangle.PagSplashAdAdapter";
        } else if (adStrategy.getAdType() == 5) {
          className = packageName + ".pangle.PagNativeAdAdapter";
        } else if (adStrategy.getAdType() == 7) {
          className = packageName + ".pangle.PagBannerAdapter";
        }
        break;
      // Unmatched ids leave className null, and the log still runs.
      default:
        break;
    }

    // This log runs only on the built-in path. When nothing matched, string concatenation prints
    // the word null, not an empty name.
    TBVivaLogUtil.i(TBVivaLogUtil.TAG, "find " + adStrategy.getName() + " adapter class name " + className);
    return className;
  }

  /**
   * 获取适配器初始化全类名
   */
  public static String getAdapterInitClassName(ADStrategy adStrategy) {
    // As in getAdapterClassName, null covers a null strategy and an unmatched channel. Here ad
    // type plays no part.
    String className = null;
    if (adStrategy == null) return className;

    // A custom strategy returns ad_init_class rather than ad_class, so custom strategies need both
    // fields set for the two lookups to agree.
    if (adStrategy.getIs_custom()) return adStrategy.getAd_init_class();

    String[] packageNames = LocationCallback.class.getName().split("\\.");
    if (packageNames.length <= 2) return className;

    // 去掉类名及最后两级包名, 得到适配器根包名
    String packageName = LocationCallback.class.getName();
    // Same three cuts as in getAdapterClassName, giving com.renberix. Both methods must keep the
    // same depth or the init proxy and the ad adapters end up under different roots.
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    packageName = packageName.substring(0, packageName.lastIndexOf("."));
    // One init proxy per channel, chosen by channel id only. Every ad type on a channel resolves
    // to the same proxy class under the same root that getAdapterClassName builds.
    switch (adStrategy.getChannel_id()) {
      // Channels 5 and 31 fall through to one shared proxy, even though their ad adapters are
      // distinct classes.
      case 5://applovin
      case 31://AppLovin Max
        className = packageName + ".applovin.AppLovinAdapterProxy";
        break;
      case 29://TapTap
        className = packageName + ".taptap.TpAdapterProxy";
        break;
      case 7://ironsource
        className = packageName + ".ironsource.IsAdapterProxy";
        break;
      case 6://UnityAds
        className = packageName + ".unity.UnityAdsAdapterProxy";
        break;
      case 1://mintegral
        className = packageName + ".mtg.MintegralAdapterProxy";
        break;
      case 4://vungle
        className = packageName + ".vungle.VungleAdapterProxy";
        break;
      case 11://Admob
        className = packageName + ".admob.AdmobAdapterProxy";
        break;
      case 13://vivatt
        className = packageName + ".vivatt.VivattAdapterProxy";
        break;
      case 9://sgviva
        className = packageName + ".sgviva.SGVivaAdapterProxy";
        break;
      case 16://vivagd
        className = packageName + ".vivagd.GDTAdapterProxy";
        break;
      case 19://vivaks
        className = packageName + ".vivaks.VivaksAdapterProxy";
        break;
      case 20://klevin
        className = packageName + ".klevin.YkyAdapterProxy";
        break;
      case 21://Bd
        className = packageName + ".baidu.BdAdapterProxy";
        break;
      case 22://Gro
        className = packageName + ".gromore.GroAdapterProxy";
        break;
      case 23://oppo
        className = packageName + ".oppo.OpAdapterProxy";
        break;
      case 24://vivo
        className = packageName + ".vivo.ViAdapterProxy";
        break;
      case 25://huawei
        className = packageName + ".huawei.HwAdapterProxy";
        break;
      case 26://Mi
        className = packageName + ".mimo.MiAdapterProxy";
        break;
      // Channel 27 gets a proxy here, although getAdapterClassName maps only its splash type.
      case 27://AdScope
        className = packageName + ".adscope.AdScopeAdapterProxy";
        break;
      case 28://QM
        className = packageName + ".qumeng.QMAdapterProxy";
        break;
      case 30://Pangle
        className = packageName + ".pangle.PagAdapterProxy";
        break;
      // Ids 12, 15 and 18, which have timeouts, and any other unlisted id reach default and leave
      // className null.
      default:
        break;
    }

    // As with the adapter lookup, the log comes only after the built-in path and prints null when
    // no channel matched.
    TBVivaLogUtil.i(TBVivaLogUtil.TAG, "find " + adStrategy.getName() + " adapter init class name " + className);
    return className;
  }
}
