package com.jalrivo.dhub;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.dhub.Adapter.CustomGrid;
import com.jalrivo.dhub.Adapter.SubmenuAdapter;
import com.jalrivo.dhub.Adapter.subcatswipe;
import com.jalrivo.dhub.Bean.Category;
import com.jalrivo.dhub.Bean.RelatedColorBean;
import com.jalrivo.dhub.Bean.subCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user and guest home screen (a Fragment despite its name): the category grid for the stored
 * location (RelatedColorBean location_name holds the location id). A category with sub-categories
 * opens their grid (SubMenu, below) in the same container; any other opens OffersActivity for the
 * whole category. MainActivity puts a new instance in content_frame after a location pick, so the
 * categories load once per view.
 */
public class HomeActivity extends Fragment {
    RequestQueue requestQueue;
    Dialog dialog;
    GridView gridView;
    List<Category> cat_details;
    // The sub-categories of each category id, from the same answer as the categories.
    Map<String, ArrayList<subCategory>> subcat_details;
    RelatedColorBean relatedColorBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_activity, container, false);
        relatedColorBean = new RelatedColorBean(getActivity());
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        gridView = view.findViewById(R.id.category_grid);
        getcategories();
        return view;
    }

    /**
     * Loads the categories of the stored location with their offer counts and sub-categories,
     * fills the grid and wires the taps.
     */
    public void getcategories() {
        dialog.show();
        requestQueue = Volley.newRequestQueue(getActivity());
        String url = getString(R.string.live_url) + "locationCategories?location=" + relatedColorBean.getLocation_name() + "&token=" + relatedColorBean.getUser_token();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                // The answer can arrive after the user has left this screen.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray categories = response.getJSONArray("categories");
                    cat_details = new ArrayList<>();
                    subcat_details = new HashMap<>();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject cate = categories.getJSONObject(i);
                        Category category = new Category();
                        category.setId(cate.getString("id"));
                        category.setCategory(cate.getString("category"));
                        category.setCat_image(cate.getString("cat_image"));
                        category.setCount(cate.getString("count"));
                        cat_details.add(category);
                        ArrayList<subCategory> subcategories = new ArrayList<>();
                        JSONArray subs = cate.getJSONArray("sub_categories");
                        for (int j = 0; j < subs.length(); j++) {
                            JSONObject sub = subs.getJSONObject(j);
                            subCategory subcategory = new subCategory();
                            subcategory.setId(sub.getString("id"));
                            subcategory.setCategory_id(sub.getString("category_id"));
                            subcategory.setSub_category(sub.getString("sub_category"));
                            subcategory.setSub_category_image(sub.getString("sub_category_image"));
                            subcategory.setCount(sub.getString("count"));
                            subcategories.add(subcategory);
                        }
                        subcat_details.put(category.getId(), subcategories);
                    }
                    // CustomGrid shares this height among the rows (two cells a row).
                    int gridHeight = getResources().getDisplayMetrics().heightPixels * 7 / 8;
                    gridView.setAdapter(new CustomGrid(getActivity(), cat_details, gridHeight));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            opencategory(cat_details.get(position));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (isAdded() && networkResponse != null && networkResponse.data != null) {
                    if (networkResponse.statusCode != 400) {
                        logout();
                    } else {
                        invalidToken();
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * A category with sub-categories shows their grid in content_frame (MainActivity's Back then
     * returns to this home screen); any other opens its offers, as SubmenuAdapter opens a
     * sub-category's. Like there, a count of "0" only says so.
     */
    void opencategory(Category category) {
        ArrayList<subCategory> subcategories = subcat_details.get(category.getId());
        if (!subcategories.isEmpty()) {
            Fragment fragment = new SubMenu();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cate", category);
            bundle.putSerializable("subcate", subcategories);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if (category.getCount().trim().equalsIgnoreCase("0")) {
            new AlertDialog.Builder(getActivity()).setMessage("No Offers Found!").setCancelable(true).setPositiveButton("OK", null).show();
        } else {
            Intent intent = new Intent(getActivity(), OffersActivity.class);
            intent.putExtra("cate", category);
            intent.putExtra("display_offers", "0");
            intent.putExtra("category_id", category.getId());
            intent.putExtra("submenu_ad", "subad");
            intent.putExtra("status", false);
            intent.putExtra("notifi", "12");
            startActivity(intent);
        }
    }

    /**
     * Shown for error responses other than 400. Its Ok clears the session and opens Login.
     */
    public void logout() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage("Your session has been expired. Please login again");
        builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                invalidToken();
            }
        });
        builderSingle.show();
    }

    /**
     * Clears the user and shopkeeper flags and the cached shop object, then opens Login in a new
     * cleared task.
     */
    public void invalidToken() {
        relatedColorBean.setIsuser(false);
        relatedColorBean.setIsshopkeeper(false);
        relatedColorBean.setGetshopobj("");
        Intent i = new Intent(getActivity(), Login.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        getActivity().finish();
    }

    /**
     * The sub-category grid of one category (args "cate" and "subcate"), under the subcatswipe
     * banner. SubmenuAdapter's cells open OffersActivity.
     */
    public static class SubMenu extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.home_submenu, container, false);
            Category category = (Category) getArguments().getSerializable("cate");
            @SuppressWarnings("unchecked")
            List<subCategory> subcategories = (List<subCategory>) getArguments().getSerializable("subcate");
            ViewPager viewPager = view.findViewById(R.id.submenu_pager);
            viewPager.setAdapter(new subcatswipe(getActivity()));
            TextView title = view.findViewById(R.id.submenu_title);
            title.setText(category.getCategory());
            GridView gridView = view.findViewById(R.id.submenu_grid);
            gridView.setAdapter(new SubmenuAdapter(getActivity(), subcategories, category, getResources().getDisplayMetrics().heightPixels / 2));
            return view;
        }
    }
}
