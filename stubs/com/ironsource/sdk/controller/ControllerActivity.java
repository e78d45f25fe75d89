// Stand-in for the ironSource SDK's own full-screen activity (the host the project recognises by name).
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}
