/*
 * Signs the user in. login() checks that both fields are filled and posts the trimmed email and
 * password. On a 200 answer it saves the session cookies and the response body to the "chiringa"
 * preferences, gives the cookies to the WebView cookie store for the base URL, and restarts at
 * MainActivity in a new task. Any other answer, or a body that cannot be read, marks the email
 * field with an authentication error, while a network failure only shows a toast. preferences is
 * set in onCreateView, so login() needs the view to have been created.
 */
package com.example.vpapplication.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.vpapplication.MainActivity;
import com.example.vpapplication.R;
import com.example.vpapplication.databinding.FragmentLoginBinding;
import com.example.vpapplication.model.ApiClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String emailPattern="[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)*[a-zA-Z0-9]+\\\\.[a-zA-Z0-9]+";
    private ProgressDialog progressDialog;
    private FragmentLoginBinding loginBinding;
    /**
     * The "chiringa" preferences. The keys written here, cookies and project_owner, are the ones
     * Home reads and clears.
     */
    private SharedPreferences preferences;
    private String mParam1;
    private String mParam2;
    public Login() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the fragment arguments, which outlive recreation; onCreate reads
     * them back.
     */
    public static Login newInstance(String param1, String param2) {
        Login fragment = new Login();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set here because login(), run from the button handler below, writes the session into it.
        preferences=getActivity().getSharedPreferences("chiringa", Context.MODE_PRIVATE);
        BottomNavigationView bv=getActivity().findViewById(R.id.bottomNavigationView);
        loginBinding=FragmentLoginBinding.inflate(inflater,container,false);
        loginBinding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Register takes Login's place in the host's flFragment; Back returns here.
        loginBinding.register.setOnClickListener(v -> getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.flFragment, new Register()).addToBackStack("login").commit());

        EditText passwordEditText = loginBinding.password;
        ImageView eyeImageView = loginBinding.ivEye;
        eyeImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Visibility is decided by comparing the whole input
                                                // type with exactly TEXT plus PASSWORD. Any other
                                                // value, including one with extra flags, is treated
                                                // as visible and switched to hidden.
                                                if (passwordEditText.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)) {
                                                    // show password
                                                    passwordEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                                } else {
                                                    // hide password
                                                    passwordEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                                                    eyeImageView.setImageResource(R.drawable.ic_baseline_remove_red_eye_24);
                                                }
                                                // Puts the caret back at the end of the text after
                                                // the input type change.
                                                passwordEditText.setSelection(passwordEditText.getText().length());
                                            }
                                        });
        return loginBinding.getRoot();
}

    /**
     * The empty check runs on the raw text, while the values sent are trimmed. When a field is
     * empty, the keyboard is closed and a toast is shown instead of sending.
     */
    public void login(){
        if(loginBinding.email.getText().toString().isEmpty() ||
               loginBinding.password.getText().toString().isEmpty()){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(loginBinding.password.getWindowToken(),0);
            Toast.makeText(getContext(), "Fill all Fields", Toast.LENGTH_SHORT).show();
            return;
        }
        Call<ResponseBody> call=ApiClient.api(requireContext()).login(loginBinding.email.getText().toString().trim(),loginBinding.password.getText().toString().trim());

        // The loading view stays up until one of the two callbacks runs.
        loginBinding.loading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A fragment that has left its activity has no screen to open or toast on.
                if (getActivity() == null) return;
                loginBinding.loading.setVisibility(View.GONE);
                if(response.code()==200){
                    try {
                        // The body must be a JSON object; anything else throws and falls through
                        // to the authentication error below. It is stored whole under
                        // project_owner, and Home takes its id as the current owner.
                        JSONObject body = new JSONObject(response.body().string());
                        // Each Set-Cookie header is cut at its first semicolon, keeping only
                        // name=value, so "sid=abc; Path=/; HttpOnly" becomes "sid=abc". The pairs
                        // are saved as a JSON array string and also set for the base URL in the
                        // WebView cookie store.
                        List<String> setCookies = response.headers().values("Set-Cookie");
                        JSONArray cookies=new JSONArray();
                        for(String value: setCookies){
                            cookies.put(value.split(";")[0]);
                            CookieManager.getInstance().setCookie(BaseFragment.baseURL,value.split(";")[0]);
                        }
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putString("cookies",cookies.toString());
                        editor.putString("project_owner",body.toString());
                        editor.apply();
                        // NEW_TASK with CLEAR_TASK replaces the whole task with MainActivity, so
                        // Back does not lead back to this screen.
                        Intent i = new Intent(getContext(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(i);
                        // This return keeps the error toast below from showing after a successful
                        // sign-in.
                        return;
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for any non-200 code and for a 200 whose body could not be read or
                // parsed.
                Toast.makeText(getContext(), "Authentication Error.", Toast.LENGTH_SHORT).show();
                loginBinding.email.setError("Auth error");
                loginBinding.email.requestFocus();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the fields untouched and only shows a toast, unlike the
                // authentication error path above.
                if (getActivity() == null) return;
                loginBinding.loading.setVisibility(View.GONE);
                t.printStackTrace();
                Toast.makeText(getContext(), "Connection error", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
