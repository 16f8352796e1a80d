/*
 * Shows a registration form, hides the activity's bottom navigation, and sends the form to the
 * register endpoint when the register button is tapped. The fields are trimmed and seven of them
 * must be non-empty. They go out through RetrofitApi together with a fixed company value. A
 * progress dialog that cannot be cancelled covers the request. Each Retrofit callback first
 * returns early if the fragment is no longer attached, then dismisses that dialog and reports the
 * outcome through showDialog. The arrow and eye icons are local toggles: one forwards a tap to the
 * company spinner and flips its rotation, the other switches the password between masked and
 * visible.
 */
package com.example.vpapplication.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.vpapplication.R;
import com.example.vpapplication.Retrofit.RetrofitApi;
import com.example.vpapplication.databinding.FragmentRegisterBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Register extends Fragment {
    /**
     * Set in onCreateView. The click listeners and register() read the form through it, so they
     * only work after the view has been inflated.
     */
    private FragmentRegisterBinding registerBinding;
    /**
     * Assigned just before each request and dismissed by whichever callback runs. Each new request
     * replaces the reference.
     */
    private ProgressDialog progressDialog;
    /**
     * Direction of the dropdown arrow. It flips on each tap, so the rotation alternates between
     * 180 and 0.
     */
    boolean arrows;

    public Register(){}

    public static Register newInstance(String param1, String param2) {
        Register fragment = new Register();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        registerBinding = FragmentRegisterBinding.inflate(inflater,container,false);
        // Looked up on the host activity, so getActivity() must be non-null here. INVISIBLE hides
        // the bar but keeps the space it takes in the layout.
        BottomNavigationView view = getActivity().findViewById(R.id.bottomNavigationView);
        view.setVisibility(View.INVISIBLE);

        // arrows starts false, so the first tap rotates to 180 and sets it true, and the next tap
        // rotates back to 0. The rotation only counts taps. It does not track whether the
        // spinner's list is actually open.
        registerBinding.arrow.setOnClickListener(view1 -> {
            registerBinding.companySpinner.performClick();
            registerBinding.arrow.setRotation(arrows ? 0 : 180);
            arrows = !arrows;
        });

        // register() only throws JSONException from its signature. Here that is logged and the
        // screen stays as it was.
        registerBinding.register.setOnClickListener(view1 -> {
            try {
                register();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        EditText passWord = registerBinding.password;
        ImageView ivEye = registerBinding.ivEye;

        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is the masked state. Any other
                // input type is treated as visible and is switched back to masked.
                if (passWord.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

                } else {
                    passWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivEye.setImageResource(R.drawable.ic_baseline_remove_red_eye_24);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // typed text.
                passWord.setSelection(passWord.getText().length());

            }
        });

        return registerBinding.getRoot();
    }



    /**
     * Reads and trims every field, then either shows a toast or starts an asynchronous form POST.
     * The result arrives later in the callbacks, not through a return value.
     */
    private void register() throws JSONException{
        String full_name = registerBinding.fullname.getText().toString().trim();
        String email = registerBinding.email.getText().toString().trim();
        String id_number = registerBinding.nationalID.getText().toString().trim();
        String cell_no = registerBinding.phone.getText().toString().trim();
        String dob = registerBinding.dob.getText().toString().trim();
        String gender = registerBinding.gender.getText().toString().trim();
        String company = "ACME";
        String password = registerBinding.password.getText().toString().trim();

        // Trimming comes first, so a field holding only spaces counts as empty. For example, "  "
        // becomes "" and gives the toast. The company value is fixed and is not checked.
        if (!TextUtils.isEmpty(full_name)
        && !TextUtils.isEmpty(email)
        && !TextUtils.isEmpty(id_number)
        && !TextUtils.isEmpty(cell_no)
        && !TextUtils.isEmpty(dob)
        && !TextUtils.isEmpty(gender)
        && !TextUtils.isEmpty(password)){

            // Not cancellable, so the user cannot leave this state until onResponse or onFailure
            // dismisses it.
            progressDialog = ProgressDialog.show(getContext(),"","Registering...",true);
            progressDialog.setCancelable(false);
            // Relative paths such as "register" resolve under the base URL because it ends in a
            // slash. No converter is added, so the calls can only return raw ResponseBody.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/vp_dashend/public/").build();
            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);

            Call<ResponseBody> call = retrofitApi.register(full_name,email, id_number, cell_no, dob, gender, company, password);
            // Runs off the calling thread. On Android, Retrofit delivers these callbacks on the
            // main thread, which is why they can touch dialogs directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A fragment that has left its activity has no screen to show the result on.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    if (response.isSuccessful()){
                        try {
                            // body().string() can be read only once. A parse or I/O error is
                            // logged and shows the failure dialog.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // getString throws if the "data" key is missing. That goes to the
                            // catch below and shows the failure dialog. Only the exact value
                            // "saved" shows the success dialog.
                            String data = jsonObject.getString("data");
                            if (data.equals("saved")){
                                showDialog("Request received", "Successfully Registered. Thank you", R.drawable.completed);
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showDialog("Request failed", "Sorry, you failed to register. Please try again.", R.drawable.red_x);
                        }
                    }else {
                        // Reached for any non-2xx HTTP status. The body is not read.
                        showDialog("Request failed", "Sorry, you failed to register. Please try again.", R.drawable.red_x);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // onFailure is called for transport errors such as no network or a timeout. It
                    // uses the same attachment guard as onResponse.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    showDialog("Request failed", "Sending request failed. Please check your network connection and try again.", R.drawable.red_x);
                    t.printStackTrace();
                }
            });
        }else
            Toast.makeText(getContext(), "Please fill in all the fields",Toast.LENGTH_SHORT).show();

    }

    /**
     * Inflates the custom "done" layout, fills in its title, message and icon, and shows it as an
     * AlertDialog.
     */
    private void showDialog(String title, String message, int icon){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.done,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog is created before the views are wired so that the OK listener below can
        // capture it and dismiss it.
        AlertDialog alertDialog = builder.create();
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        view.findViewById(R.id.ok).setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.setView(view);
        // Touching outside does not close it, so the OK button is the intended way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
