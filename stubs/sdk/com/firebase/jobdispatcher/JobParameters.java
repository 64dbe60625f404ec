// Stand-in for Firebase JobDispatcher's JobParameters (firebase-jobdispatcher, not served): what a running job gets.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();
}
