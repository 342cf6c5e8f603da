/*
 * Common parent of the app's fragments; it adds nothing to the support Fragment.
 */
package com.selnevo.app59.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
