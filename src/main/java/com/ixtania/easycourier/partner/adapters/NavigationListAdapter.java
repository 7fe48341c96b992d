/*
 * Drives the navigation drawer list: position 0 is a profile header and every later position shows
 * one NavDrawerItem. getItemViewType picks the header or item layout, ItemViewHolder looks up the
 * matching child views and records which kind it holds in Holderid, and onBindViewHolder branches
 * on that flag. Item positions are shifted by one against the items list because of the header.
 * Clicks on an item are forwarded to that item's own listener, and a click on the header calls
 * ShowProfileInfo.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.models.NavDrawerItem;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.utils.CircleTransformation;
import com.ixtania.easycourier.partner.utils.StringUtils;

import java.util.List;

public class NavigationListAdapter extends RecyclerView.Adapter<NavigationListAdapter.ItemViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private List<NavDrawerItem> items;
    private User mUser;
    private ShowProfileInfo showProfileInfo;

    public NavigationListAdapter(Context context, List<NavDrawerItem> items, User user, ShowProfileInfo showProfileInfo) {
        this.mUser = user;
        this.context = context;
        this.items = items;
        this.showProfileInfo = showProfileInfo;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v;
        ItemViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_navigation, parent, false);
            holder = new ItemViewHolder(v, viewType);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_header, parent, false);
            holder = new ItemViewHolder(v, viewType);//Creating ItemViewHolder and passing the object of type view
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Holderid 1 marks a menu row; position 1 maps to items index 0, and so on.
        if (holder.Holderid == 1) {
            holder.title.setText(items.get(position - 1).getTitle());
            // An icon value of -1 means the row has no icon, so the image view is removed from
            // layout instead of left empty.
            if (items.get(position - 1).getIcon() != -1) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(items.get(position - 1).getIcon());
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's listener is called with a null view, so it cannot rely on its
                    // argument.
                    items.get(position - 1).getOnClickListener().onClick(null);
                }
            });
        } else {

            // With no user set, the header keeps whatever its views held and gets no click
            // handler.
            if (mUser != null) {
                // Without a picture URL, the splash background is shown instead, given the same
                // circular crop and size.
                if (mUser.getProfile_picture() != null && mUser.getProfile_picture().getOriginal() != null) {
                    Picasso.with(context)
                            .load(mUser.getProfile_picture().getOriginal())
                            .transform(new CircleTransformation())
                            .centerCrop()
                            .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                            .into(holder.profile);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.splash_background)
                            .transform(new CircleTransformation())
                            .centerCrop()
                            .resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size)
                            .into(holder.profile);
                }
                // The displayed name falls back from full name to first name to email, skipping
                // null or empty values.
                if (mUser.getFull_name() != null && !mUser.getFull_name().isEmpty()) {
                    StringUtils.setText(holder.Name, mUser.getFull_name());
                } else if (mUser.getFirst_name() != null && !mUser.getFirst_name().isEmpty()) {
                    StringUtils.setText(holder.Name, mUser.getFirst_name());
                } else {
                    StringUtils.setText(holder.Name, mUser.getEmail());
                }
                holder.rating.setRating(mUser.getRating());
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProfileInfo.onShowProfile();
                    }
                });
            }
        }
    }

    /**
     * Only replaces the field; the header shows the new user the next time it is bound.
     */
    public void setUser(User user) {
        this.mUser = user;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty items list still shows the header alone.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        /*These will be referencing the childs like TextView for Title
        * ImageView for Icon and view for Separator*/
        TextView title;
        ImageView icon;
        View separator;
        View rootView;
        int Holderid;
        TextView Name;
        RatingBar rating;
        ImageView profile;

        /**
         * Looks up only the views of its own layout, so the fields of the other kind stay null and
         * must not be touched for that kind.
         */
        public ItemViewHolder(View itemView, int ViewType) {                 //ItemViewHolder Constructor
            super(itemView);
            if (ViewType == TYPE_ITEM) {
                rootView = itemView.findViewById(R.id.left_row);
                title = (TextView) itemView.findViewById(R.id.txtTitle);
                icon = (ImageView) itemView.findViewById(R.id.imgIcon);
                separator = itemView.findViewById(R.id.separator);
                Holderid = 1;
            } else {
                rootView = itemView.findViewById(R.id.lnProfile);
                Name = (TextView) itemView.findViewById(R.id.name);
                rating = (RatingBar) itemView.findViewById(R.id.ratingBar);
                profile = (ImageView) itemView.findViewById(R.id.circleView);
                Holderid = 0;
            }

        }
    }

    public interface ShowProfileInfo {
        void onShowProfile();
    }
}
