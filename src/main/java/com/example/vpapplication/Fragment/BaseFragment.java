/*
 * Holds the server base address that Login uses when it puts session cookies into the WebView
 * cookie store.
 */
package com.example.vpapplication.Fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public static final String baseURL ="https://dashboard.example/vp_dashend/public/";

    public BaseFragment() {
        // Required empty public constructor
    }
}
