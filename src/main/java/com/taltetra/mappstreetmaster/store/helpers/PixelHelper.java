/*
 * Reports attribution events (installs, leads, sales, engagements) to a server through the
 * Retrofit interface ApiS2S.mInterface, each at most once per user. A prepareFor* method is the
 * entry point. It stops if the user lacks the needed code, if UserManager already holds that
 * event's flag, or if SubscriptionHelper.checkFlag reports the mode, and otherwise calls checkUc.
 * checkUc asks the server about the unique id: "exists" marks the user REGISTERED and sends
 * nothing, while "not exists" calls the matching send* method, whose response sets the flag later
 * prepareFor* calls test. sendWithDelay hands a mode to S2SReceiver through an alarm instead.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.purchase.ApiS2S;
import com.taltetra.mappstreetmaster.purchase.S2SReceiver;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PixelHelper {

    /**
     * 15 min * 60 s * 1000 ms = 900000 ms delay used by sendWithDelay for the deferred mode.
     */
    private static final long DELAYED = 15 * 60 * 1000;

    /**
     * Posts the "sales" event with the stored code and unique id; enqueue runs the request off the
     * calling thread and reports back through the callback.
     */
    public static void sendSale() {
        Call<Void> call = ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "sales");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {
                        Log.i("sendSale", "onSuccess: " + response.message() + "|sales");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a null response is ruled out, so the flag is set whatever HTTP status
                    // the server returns; once set, prepareForSale stops before any network call.
                    UserManager.get().setSale(true);
                    EventsHelper.fabric("sendSale");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failed request leaves the flag unset, so a later prepareForSale goes through
                // the whole check again.
                Log.i("sendSale", "onFailure: ");
            }
        });
    }

    /**
     * Same flow as sendSale, for the "leads" event and the leads flag.
     */
    public static void sendLead() {
        Call<Void> call = ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "leads");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {
                        Log.i("sendLead", "onSuccess: " + response.message() + "|leads");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserManager.get().setLeads(true);
                    EventsHelper.fabric("sendLead");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendLead", "onFailure: ");
            }
        });
    }

    /**
     * Same flow for "installs"; the installed flag set here is what prepareForInstall tests.
     */
    public static void sendInstall() {
        Call<Void> call = ApiS2S.mInterface.sendS2S(UserManager.get().getUc(), UserManager.get().getUniqueId(), "installs");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {
                        Log.i("sendInstall", "onSuccess: " + response.message() + "|installs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserManager.get().setInstalled(true);
                    EventsHelper.fabric("sendInstall");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendInstall", "onFailure: ");
            }
        });
    }

    /**
     * Unlike the other three events, this one sends the temporary code from getTempUc rather than
     * getUc.
     */
    public static void sendEngagement() {
        Call<Void> call = ApiS2S.mInterface.sendS2S(UserManager.get().getTempUc(), UserManager.get().getUniqueId(), "engagements");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null) {
                    try {
                        Log.i("sendEngagement", "onSuccess: " + response.message() + "|engagements");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserManager.get().setEngaged(true);
                    EventsHelper.fabric("sendEngagement");
                    // Clearing the temporary code after the flag is set means that code is spent
                    // on this one event.
                    UserManager.get().setTempUc("");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.i("sendEngagement", "onFailure: ");
            }
        });
    }

    /**
     * Guards run cheapest first: the local checks on the code and the sale flag, then
     * SubscriptionHelper.checkFlag, and only when all pass a network round trip through checkUc.
     */
    public static void prepareForSale() {
        if (!SubscriptionHelper.hasUC()) return;
        if (UserManager.get().sale) return;
        if (SubscriptionHelper.checkFlag(SubscriptionHelper.SALES)) return;
        checkUc(SubscriptionHelper.SALES);
    }

    public static void prepareForLead() {
        if (!SubscriptionHelper.hasUC()) return;
        if (UserManager.get().leads) return;
        if (SubscriptionHelper.checkFlag(SubscriptionHelper.LEADS)) return;
        checkUc(SubscriptionHelper.LEADS);
    }

    public static void prepareForInstall() {
        if (!SubscriptionHelper.hasUC()) return;
        if (UserManager.get().installed) return;
        if (SubscriptionHelper.checkFlag(SubscriptionHelper.INSTALLS)) return;
        checkUc(SubscriptionHelper.INSTALLS);
    }

    /**
     * Gated on the temporary code rather than the regular one, matching sendEngagement, which
     * sends getTempUc.
     */
    public static void prepareForEngagement() {
        if (!SubscriptionHelper.hasTempUC()) return;
        if (UserManager.get().engaged) return;
        if (SubscriptionHelper.checkFlag(SubscriptionHelper.ENGAGEMENT)) return;
        checkUc(SubscriptionHelper.ENGAGEMENT);
    }

    public static void checkUc(final int mode) {
        // REGISTERED is what this method stores when the server answers "exists". Once it is set, no
        // further checks or events go out.
        if (UserManager.get().userType == SubscriptionHelper.REGISTERED) return;
        // The check is asynchronous, so any event is sent from this callback, after checkUc has
        // already returned.
        ApiS2S.mInterface.checkUC(UserManager.get().getUniqueId()).enqueue(new Callback<ApiS2S.Success>() {
            @Override
            public void onResponse(Call<ApiS2S.Success> call, Response<ApiS2S.Success> response) {
                if (response != null && response.body() != null) {
                    // Any other value of success, or a null body, changes no state and sends
                    // nothing.
                    if (response.body().success.equals("exists")) {
                        UserManager.get().setUserType(SubscriptionHelper.REGISTERED);
                    } else if (response.body().success.equals("not exists")) {
                        // A mode outside these four cases sends nothing.
                        switch (mode) {
                            case SubscriptionHelper.INSTALLS:
                                sendInstall();
                                break;
                            case SubscriptionHelper.ENGAGEMENT:
                                sendEngagement();
                                break;
                            case SubscriptionHelper.LEADS:
                                sendLead();
                                break;
                            case SubscriptionHelper.SALES:
                                sendSale();
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiS2S.Success> call, Throwable t) {
                // A failed check stores nothing, so the next prepareFor* call repeats it.
                Log.i("Rat", " checkUc: " + t.getMessage());
            }
        });
    }

    /**
     * The PendingIntent always has request code 0 and the same component and action, and
     * FLAG_UPDATE_CURRENT swaps in the new extras, so a call made before an earlier alarm fires
     * replaces it: ENGAGEMENT scheduled 15 minutes out, then LEADS, leaves one alarm that fires
     * now with mode LEADS.
     */
    public static void sendWithDelay(int mode) {
        AlarmManager alarmManager = (AlarmManager) MyApplicaion.mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MyApplicaion.mContext, S2SReceiver.class);
        intent.putExtra("mode", mode);// read by the receiver
        intent.setAction("");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplicaion.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP counts in wall-clock time and wakes the device if it is asleep.
        if (mode == SubscriptionHelper.LEADS || mode == SubscriptionHelper.INSTALLS || mode == SubscriptionHelper.SALES)
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);// fire right away
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (DELAYED), pendingIntent);// fire after a quarter of an hour
    }

    /**
     * Returns the platform ANDROID_ID from Settings.Secure, read through the context held in
     * MyApplicaion.mContext.
     */
    public static String getDeviceUDID() {
        return Settings.Secure.getString(MyApplicaion.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static interface PixelListener {
        public void inCheckingUc(boolean flag);
    }

    /**
     * Stores the listener in the static field below, replacing any earlier one.
     */
    public static void setPixelListener(PixelListener pixelListener) {
        PixelHelper.pixelListener = pixelListener;
    }

    public static PixelListener pixelListener;

}
