package com.aldenex.creditpro;

import android.app.Activity;

// The screen a good login opens; its label, shown in the action bar, is its name.
public class Checkout extends Activity {
}
