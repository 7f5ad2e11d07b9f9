/*
 * Application subclass whose onCreate only runs the inherited MyApplicaion onCreate.
 */
package taltetra.backup247.application;

import com.taltetra.mappstreetmaster.application.MyApplicaion;

public class MyApp
        extends MyApplicaion
{
    @Override
    public void onCreate() {
        super.onCreate();

    }


}
