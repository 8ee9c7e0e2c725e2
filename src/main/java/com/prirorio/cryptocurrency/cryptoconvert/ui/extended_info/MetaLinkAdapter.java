/*
 * Shows a currency's external links as a list of rows, each with its name, an icon chosen by link
 * type, and a tap that opens the link's URL in a browser. The icon table is built once in the
 * constructor and read on every bind. Holders record the most recently created item view in the
 * adapter. Binding and clicks take their Context from that shared view, not from the holder's own
 * view.
 */
package com.prirorio.cryptocurrency.cryptoconvert.ui.extended_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirorio.cryptocurrency.cryptoconvert.R;
import com.prirorio.cryptocurrency.cryptoconvert.commons.glide_utils.GlideImageLoader;
import com.prirorio.cryptocurrency.cryptoconvert.util.BrowserUtils;
import com.prirorio.cryptocurrency.cryptoconvert.util.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MetaLinkAdapter extends RecyclerView.Adapter<MetaLinkAdapter.MetaLinkViewHolder> {

    /**
     * Shared across all holders, and only its Context is used, both for image loading and for
     * launching the browser.
     */
    private View lastItemView;
    private ArrayList<CurrencyLink> links;
    /**
     * Maps each of the eleven link types to a drawable. A type with no entry here yields null from
     * the lookup in onBindViewHolder.
     */
    private HashMap<LinkType, Integer> iconsByType;

    public MetaLinkAdapter(ArrayList<CurrencyLink> links) {
        this.links = links;
        iconsByType = buildIconMap();
    }

    /**
     * Returns a fresh map on each call. The constructor keeps one result, so calling this again
     * later does not change the icons in use.
     */
    public HashMap<LinkType, Integer> buildIconMap() {
        HashMap<LinkType, Integer> iconsMap = new HashMap<>();
        iconsMap.put(LinkType.WEBSITE, R.drawable.link_website);
        iconsMap.put(LinkType.BLOG, R.drawable.ic_link_blog);
        iconsMap.put(LinkType.DISCORD, R.drawable.ic_link_discord);
        iconsMap.put(LinkType.FACEBOOK, R.drawable.ic_link_facebook);
        iconsMap.put(LinkType.GITHUB, R.drawable.ic_link_github);
        iconsMap.put(LinkType.MEDIUM, R.drawable.ic_link_medium);
        iconsMap.put(LinkType.REDDIT, R.drawable.ic_link_reddit);
        iconsMap.put(LinkType.TELEGRAM, R.drawable.ic_link_telegram);
        iconsMap.put(LinkType.TWITTER, R.drawable.ic_link_twitter);
        iconsMap.put(LinkType.WHITEPAPER, R.drawable.link_whitepaper);
        iconsMap.put(LinkType.YOUTUBE, R.drawable.ic_link_youtube);

        return iconsMap;
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    @Override
    public MetaLinkAdapter.MetaLinkViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false lets RecyclerView attach the row itself while the parent's layout params
        // still apply to it.
        View view = inflater.inflate(R.layout.item_meta_link, parent, false);
        return new MetaLinkAdapter.MetaLinkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MetaLinkAdapter.MetaLinkViewHolder holder, int position) {
        final CurrencyLink link = links.get(position);
        holder.label.setText(link.getName());
        // lastItemView is set in the holder constructor, which RecyclerView always runs before
        // the first bind.
        GlideImageLoader.loadResourceImage(lastItemView.getContext(), iconsByType.get(link.getType()), holder.icon);
        // A new listener replaces the previous one each time a recycled holder is rebound, so a
        // tap opens the link captured for the current bind.
        holder.layout.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                String linkUrl = link.getUrl();
                Context context = lastItemView.getContext();

                BrowserUtils.openUrl(context, linkUrl);
            }

        });
    }

    public class MetaLinkViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView label;
        public ImageView icon;

        public MetaLinkViewHolder(View view) {
            super(view);
            // Every new holder overwrites the adapter's lastItemView.
            lastItemView = view;
            layout = view.findViewById(R.id.link_layout);
            label = view.findViewById(R.id.link_label);
            icon = view.findViewById(R.id.link_icon);
        }
    }
}
