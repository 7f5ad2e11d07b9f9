/*
 * Fills a ViewGroup with a native ad by trying ad networks in the order held in
 * AdsManager.get().NativeAdTypes. start takes the first entry, load dispatches on the network id,
 * and each network's failure callback calls playNext, which loads the entry after the failing one
 * until the list runs out. The adsType value (NATIVE_HEIGHT_300 or NATIVE_HEIGHT_120) picks the
 * layout or ad size each network uses. The two dialog builders and the adapter helper create
 * containers and hand them to start. The last AdMob view created is kept in a static field so the
 * activity lifecycle methods can forward to it.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.NativeListener;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.wheel.WheelHelper;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Arrays;
import java.util.Iterator;

public abstract class NativeAds {

    /**
     * Holds only the most recently created AdMob view, shared across all containers and
     * activities; every loadAdmob call overwrites it, so onResume, onPause and onDestroy reach
     * that one view alone.
     */
    public static NativeExpressAdView nativeExpressAdView;

    /**
     * Size codes passed around as adsType and matched in each loader's switch; the Facebook, AdMob
     * and StartApp loaders pass any other value straight to the next network.
     */
    public static final int NATIVE_HEIGHT_300 = 1; // medium rectangle
    public static final int NATIVE_HEIGHT_120 = 2; // large banner

    /**
     * Read once when the class is first initialised, so MyApplicaion.mResources must already be
     * set before any member of this class is touched.
     */
    public static final int AD_INDEX = MyApplicaion.mResources.getInteger(R.integer.list_index);


    /**
     * Same as the four-argument start with misscall false.
     */
    public static void start(Activity activity, ViewGroup adsContainer, int adsType) {
        start(activity, adsContainer, adsType, false);
    }

    /**
     * Nothing is requested for ads-free users; otherwise a request event is logged and the chain
     * starts at position 0 of the network order.
     */
    public static void start(Activity activity, ViewGroup adsContainer, int adsType, boolean misscall) {
        if (AdsManager.get().adsFree) return;
        EventsHelper.facebook(activity, "native ads request");
        // misscall reaches only this first loader; playNext calls the four-argument load, so every
        // later network in the chain runs with misscall false.
        load(AdsManager.get().NativeAdTypes[0], activity, adsContainer, adsType, misscall);
    }

    public static void load(int type, Activity activity, ViewGroup adsContainer, int adsType) {
        load(type, activity, adsContainer, adsType, false);
    }

    // type: 1 facebook, 2 admob, 3 startapp, 4 taltetra, 9 heyzap
    public static void load(int type, Activity activity, ViewGroup adsContainer, int adsType, boolean misscall) {
        // An unknown id falls to default and loads nothing; since playNext is not called here, the
        // chain stops at that entry and the container is left as it was.
        switch (type) {
            case AdsHelper.FACEBOOK:
                loadFacebook(activity, adsContainer, adsType, misscall);
                break;
            case AdsHelper.ADMOB:
                loadAdmob(activity, adsContainer, adsType);
                break;
            case AdsHelper.STARTAPP:
                loadStartApp(activity, adsContainer, adsType);
                break;
            case AdsHelper.TALTETRA:
                loadTaltetra(activity, adsContainer, adsType);
                break;
            case AdsHelper.HEYZAP:
                loadHeyzap(activity, adsContainer, adsType, misscall);
                break;
            default: break;
        }
    }

    // ex. from facebook -> admob native
    public static void playNext(int type, Activity activity, ViewGroup adsContainer, int adsType) {
        // Finds the failing network's position in the order and loads the one after it. Example
        // with three networks: a failure at position 1 gives count 3 > 2, so position 2 is loaded;
        // a failure at position 2 gives 3 > 3 false, and the chain ends with no ad from this call.
        int i = Arrays.asList(AdsManager.get().NativeAdTypes).indexOf(type);
        int count = AdsManager.get().NativeAdTypes.length;
        if (count > i + 1) {
            int nextAdsType = AdsManager.get().NativeAdTypes[i + 1];
            load(nextAdsType, activity, adsContainer, adsType);
        }
    }

    // ------------------------------------ Dialogs ------------------------------------------------------------

    /**
     * Show dialog with native ads for taltetra app
     * It can show different ads
     * @param activity
     * @param title
     * @param text
     * @param clickListener - button b
     */
    public static void dialog(Activity activity, String title, String text, Runnable clickListener) {
        // Builds a modal dialog with a title, body text, an ad slot and three buttons, then starts
        // the ad chain into the slot.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout._ads_dialog, null);

        final Dialog dialog = new Dialog(activity, R.style.MyCustomDialog);
        dialog.setContentView(view);
        // Back presses and outside touches do not close it; only the buttons dismiss the dialog.
        dialog.setCancelable(false);

        LinearLayout ads_cont = view.findViewById(R.id.ads_cont);
        TextView header = view.findViewById(R.id.header);
        TextView body = view.findViewById(R.id.body);
        Button button_a = view.findViewById(R.id.button_a);
        Button button_b = view.findViewById(R.id.button_b);
        Button button_more_apps = view.findViewById(R.id.button_more_apps);

        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the layout.
        if (AdsManager.get().adsFree) button_more_apps.setVisibility(View.INVISIBLE);

        header.setText(title);
        body.setText(text);

        button_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    try {
                        // Any exception from showing the wheel is printed and swallowed, so the
                        // click cannot crash after the dialog is already gone.
                        WheelHelper.show(activity, true);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
        });

        // button_a only closes the dialog, while button_b closes it and then runs the caller's
        // action.
        button_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        button_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
                // Runs after dismiss on the click thread; a null clickListener throws here once
                // the dialog has already closed.
                clickListener.run();
            }
        });

        // Attaches the dialog to the ad container as its tag before the ad request starts.
        ads_cont.setTag(dialog);
        // The request runs asynchronously, so the ad fills ads_cont whenever a network's callback
        // arrives, usually after show().
        start(activity, ads_cont, NATIVE_HEIGHT_300);
        dialog.show();
    }

    /**
     * Information variant of the same layout: one visible button relabelled OK that only closes
     * the dialog.
     */
    public static void dialogInfo(Activity activity, String title, String text, Runnable clickListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout._ads_dialog, null);

        final Dialog dialog = new Dialog(activity, R.style.MyCustomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);


        LinearLayout ads_cont = view.findViewById(R.id.ads_cont);
        TextView header = view.findViewById(R.id.header);
        TextView body = view.findViewById(R.id.body);
        Button button_a = view.findViewById(R.id.button_a);
        Button button_b = view.findViewById(R.id.button_b);
        Button button_more_apps = view.findViewById(R.id.button_more_apps);

        // INVISIBLE keeps the hidden buttons' space, so button_b stays where it sits in the
        // two-button layout.
        button_a.setVisibility(View.INVISIBLE);

        button_more_apps.setVisibility(View.INVISIBLE);

        header.setText(title);
        body.setText(text);
        button_b.setText(android.R.string.ok);

        button_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        // start still checks adsFree itself, so ads-free users see the dialog with an empty ad
        // slot.
        start(activity, ads_cont, NATIVE_HEIGHT_300);
        dialog.show();
    }



    // ------------------------------------ Admob ------------------------------------------------------------

    private static void loadAdmob(final Activity activity, final ViewGroup adsContainer, final int adsType) {
        // Unlike the Facebook and Taltetra loaders, this does not clear the container first, so
        // the new view is added beside any existing children.
        NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(activity);

        // adSize stays null for an unknown adsType, which the check below turns into a hand-off
        // without adding the view.
        AdSize adSize = null;
        switch (adsType) {
            case NATIVE_HEIGHT_300:
                // MEDIUM_RECTANGLE is the 300x250 slot used for NATIVE_HEIGHT_300.
                adSize = AdSize.MEDIUM_RECTANGLE;
                nativeExpressAdView.setAdSize(adSize);
                nativeExpressAdView.setAdUnitId(activity.getResources().getString(R.string.admob_native_300_300));
                break;
            case NATIVE_HEIGHT_120:
                adSize = AdSize.LARGE_BANNER; // 320x100
                nativeExpressAdView.setAdSize(adSize);
                nativeExpressAdView.setAdUnitId(activity.getResources().getString(R.string.admob_native_320_120));
                break;
        }

        if (null == adSize) {
            playNext(AdsHelper.ADMOB, activity, adsContainer, adsType);
            return;
        }

        // native adsView
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("asas", "onAdFailedToLoad: " + errorCode);
                // Load failure moves the chain on to the network after AdMob in the order.
                playNext(AdsHelper.ADMOB, activity, adsContainer, adsType);
            }

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdLoaded() {
                Log.d("asas", "onAdLoaded: ");
                EventsHelper.facebook(activity, "native admob display");
            }
        });
        // The view is added before loadAd, so it sits in the container while the request is
        // running.
        adsContainer.addView(nativeExpressAdView);
        AdRequest request = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(request);

        // Stored so the static lifecycle methods can pause, resume and destroy it.
        NativeAds.nativeExpressAdView = nativeExpressAdView;
    }


    // ------------------------------------ Facebook ------------------------------------------------------------

    public static void loadFacebook(Activity activity, ViewGroup adsContainer, int adsType) {
        loadFacebook(activity, adsContainer, adsType, false);
    }

    public static void loadFacebook(Activity activity, ViewGroup adsContainer, int adsType, boolean misscall) {
        // Maps adsType to a Facebook template height; null marks an unsupported size.
        final NativeAdView.Type templateType;
        switch (adsType) {
            case NATIVE_HEIGHT_300:
                templateType = NativeAdView.Type.HEIGHT_300;
                break;
            case NATIVE_HEIGHT_120:
                templateType = NativeAdView.Type.HEIGHT_120;
                break;
            default:
                templateType = null;
                break;
        }

        if (null == templateType) {
            playNext(AdsHelper.FACEBOOK, activity, adsContainer, adsType);
            return;
        }

        // Cleared before the request, so any earlier ad disappears while the new one loads.
        adsContainer.removeAllViews();

        // misscall picks between two placement id string resources.
        final NativeAd nativeAd = new NativeAd(activity, activity.getString(misscall ? R.string.facebook_misscall_native : R.string.facebook_native));
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // An error from Facebook passes the same container and size on to the next
                // network.
                playNext(AdsHelper.FACEBOOK, activity, adsContainer, adsType);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                EventsHelper.facebook(activity, "native facebook display");

                // render builds a ready view from the loaded ad in the template height chosen
                // above.
                View adView = NativeAdView.render(activity, nativeAd, templateType);
                if (adsContainer != null) {
                    adsContainer.removeAllViews();
                    // The light grey background is applied only once an ad has been rendered.
                    adsContainer.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    adsContainer.addView(adView);
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }
        });
        nativeAd.loadAd();
    }


    // ------------------------------------ Heyzap ------------------------------------------------------------

    private static void loadHeyzap(final Activity activity, final ViewGroup adsContainer, final int adsType, boolean misscall) {
        // On error the chain moves on to the next network.
        final com.heyzap.sdk.ads.NativeAd nativeAd = new com.heyzap.sdk.ads.NativeAd();

        // Every callback except onError only logs or forwards; display work happens in
        // setupNativeAdView.
        nativeAd.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(com.heyzap.sdk.ads.NativeAd nativeAd) {
                setupNativeAdView(activity, nativeAd, adsType, adsContainer);
            }

            @Override
            public void onAdShown(com.heyzap.sdk.ads.NativeAd nativeAd) {
                Log.d("asas", "The ad was shown");
            }

            @Override
            public void onAdClicked(com.heyzap.sdk.ads.NativeAd nativeAd) {
                Log.d("asas", "The ad was clicked");
            }

            @Override
            public void onError(HeyzapAds.NativeError nativeError) {
                Log.d("asas", "There was an error: " + nativeError.getErrorMessage());
                playNext(AdsHelper.HEYZAP, activity, adsContainer, adsType);
            }
        });

        // Requests with the fixed tag "native-heyzap"; misscall is not used by this loader.
        nativeAd.load("native-heyzap");
    }

    /**
     * Method used for displaying a heyzap ad with a custom View
     * @param nativeAd
     * @param adsType
     * @param adsView
     */
    public static void setupNativeAdView(
            final Activity activity,
            final com.heyzap.sdk.ads.NativeAd nativeAd,
            final int adsType,
            final ViewGroup adsView) {
        // The container is emptied first, so for an unknown adsType the method returns at the null
        // check with an empty container and no impression reported.
        adsView.removeAllViews();

        LayoutInflater layoutInflater = null;
        View view = null;
        // Both sizes use the same view ids in their layouts, so the code below serves either one.
        switch (adsType) {
            case NATIVE_HEIGHT_300:
                layoutInflater = LayoutInflater.from(activity);
                view = layoutInflater.inflate(R.layout.taltetra_native_300, null);
                break;
            case NATIVE_HEIGHT_120:
                layoutInflater = LayoutInflater.from(activity);
                view = layoutInflater.inflate(R.layout.taltetra_native_120, null);
                break;
        }

        if (null == view) return;

        // Set title, description, cta text, and icon.
        String title = nativeAd.getTitle();
        String description = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        com.heyzap.sdk.ads.NativeAd.Image icon = nativeAd.getIcon();
        com.heyzap.sdk.ads.NativeAd.Image image = nativeAd.getCoverImage();

        ImageView logo = view.findViewById(R.id.logo);
        ImageView main_image = view.findViewById(R.id.main_image);
        TextView tv_app_name = view.findViewById(R.id.appName);
        final TextView tv_description = view.findViewById(R.id.appDescription);
        Button bt_download = view.findViewById(R.id.button);

        tv_app_name.setText(title);
        tv_description.setText(description);
        String url_small = icon.getUrl();
        String url_big = image.getUrl();
        icon.getHeight();
        icon.getWidth();
        // fit() scales each downloaded image to the bounds of its ImageView.
        Picasso.with(activity).load(url_small).fit().into(logo);
        Picasso.with(activity).load(url_big).fit().into(main_image);
        bt_download.setText(cta);
        bt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through the SDK rather than opening a URL here.
                nativeAd.doClick(v); // Opens ad url
            }
        });

        // The filled view goes into the container, and the container is registered.
        adsView.addView(view);
        // The outer container is registered rather than the inflated view.
        nativeAd.registerView(adsView); // register root container
        adsView.setVisibility(View.VISIBLE);
        // The impression is reported only after the view is attached and the container made
        // visible.
        nativeAd.doImpression(); // indicate that the ad was shown
    }

    // ------------------------------------ StartApp ------------------------------------------------------------


    private static void loadStartApp(final Activity activity, final ViewGroup adsContainer, final int adsType) {
        // The SDK is initialised and its splash disabled on every load, before the request is
        // built.
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();

        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(activity);
        final View view;
        NativeAdPreferences preferences = null;

        // The layout is inflated now and filled later in the callback; the two size cases differ
        // only in layout and secondary image size (3 against 1).
        switch (adsType) {
            case NATIVE_HEIGHT_300:
                view = LayoutInflater.from(activity).inflate(R.layout.taltetra_native_300, null);
                preferences = new NativeAdPreferences()
                        .setAdsNumber(1)                            // Number of ads to load
                        .setAutoBitmapDownload(true)                // Retrieve images object (Bitmap)
                        .setPrimaryImageSize(1)                     // Image size variance
                        .setSecondaryImageSize(3);                  // Image size variance
                break;
            case NATIVE_HEIGHT_120:
                view = LayoutInflater.from(activity).inflate(R.layout.taltetra_native_120, null);
                preferences = new NativeAdPreferences()
                        .setAdsNumber(1)                            // Number of ads to load
                        .setAutoBitmapDownload(true)                // Retrieve images object (Bitmap)
                        .setPrimaryImageSize(1)
                        .setSecondaryImageSize(1);
                break;
            default:
                view = null;
                break;
        }

        // An unsupported adsType hands off to the next network without making a request.
        if (null == preferences || null == view) {
            playNext(AdsHelper.STARTAPP, activity, adsContainer, adsType);
            return;
        }

        startAppNativeAd.loadAd(preferences, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d("asas", "onReceiveAd: ");
                EventsHelper.facebook(activity, "native startapp display");

                // Only the first returned ad is used; if the list is empty nothing is shown and
                // playNext is not called, so the chain stops here.
                Iterator<NativeAdDetails> iterator = startAppNativeAd.getNativeAds().iterator();
                if (iterator.hasNext()) {
                    final NativeAdDetails item = iterator.next();

                    // fill recycle item
                    adsContainer.removeAllViews();
                    ImageView logo = view.findViewById(R.id.logo);
                    ImageView main_image = view.findViewById(R.id.main_image);
                    TextView tv_app_name = view.findViewById(R.id.appName);
                    TextView tv_description = view.findViewById(R.id.appDescription);
                    Button bt_download = view.findViewById(R.id.button);

                    // main_image is null-checked, so a layout without it still works; the other
                    // views are assumed present in both layouts.
                    if (main_image != null) Picasso.with(activity).load(item.getSecondaryImageUrl()).into(main_image);
                    Picasso.with(activity).load(item.getImageUrl()).into(logo);
                    tv_app_name.setText(item.getTitle());
                    tv_description.setText(item.getDescription());
                    // The button text is fixed here instead of taken from the ad.
                    bt_download.setText("download");

                    bt_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is reported first, then the store page is opened by the
                            // ad's package name.
                            item.sendClick(activity); // track clicks
                            TaltetraAdsHelper.go2Store(activity, item.getPackacgeName());
                        }
                    });

                    // The impression is sent just before the filled view is attached to the
                    // container.
                    item.sendImpression(activity); // track impressions
                    adsContainer.addView(view);
                }
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d("asas", "onFailedToReceiveAd: " + ad.getErrorMessage());
                // Failure hands the same container and size to the next network in the order.
                playNext(AdsHelper.STARTAPP, activity, adsContainer, adsType);
            }
        });


    }


    // ------------------------------------ Taltetra ------------------------------------------------------------

    private static void loadTaltetra(Activity activity, final ViewGroup adsContainer, final int adsType) {
        // Cleared first; for an adsType other than the two sizes the container stays empty and the
        // chain does not advance.
        adsContainer.removeAllViews();

        switch (adsType) {
            case NATIVE_HEIGHT_300:
                TaltetraAdsHelper.loadWheelNative300(activity, adsContainer);
                break;
            case NATIVE_HEIGHT_120:
                TaltetraAdsHelper.loadWheelBanner(activity, adsContainer);
                break;
        }
    }


    // ------------------------------------ Adapter ------------------------------------------------------------



    public static View onCreateViewHolder(Activity activity, ViewGroup parent, int viewType, int layoutId, int height) {
        // viewType 0 inflates a plain cell using parent's layout params without attaching it;
        // viewType 1 makes an empty FrameLayout and starts the ad chain into it, passing height as
        // adsType, so height must be one of the NATIVE_HEIGHT codes. Any other viewType returns
        // null.
        View view = null;
        switch (viewType) {
            case 0:
                // simple cell
                view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                break;
            case 1:
                // native ads banner
                view = new FrameLayout(activity);
                NativeAds.start(activity, (ViewGroup) view, height);
                break;
        }
        return view;
    }


    /**
     * Forward these three from the hosting activity's lifecycle; each is a no-op until an AdMob
     * view has been created.
     */
    public static void onResume() {
        if (null != nativeExpressAdView) {
            nativeExpressAdView.resume();
        }
    }

    public static void onPause() {
        if (null != nativeExpressAdView) {
            nativeExpressAdView.pause();
        }
    }

    public static void onDestroy() {
        if (null != nativeExpressAdView) {
            nativeExpressAdView.destroy();
        }
    }
}
