/*
 * Feeds the side menu list with rows in a fixed order: one row per child, then one per configured
 * section URL, then a settings row, then a footer. The constructor reads the API URLs, section
 * badge counts and credentials from Preferences and casts the context to MenuListener, so the host
 * must implement it. Clicking a child button or a badged section resets its stored badge to 0,
 * hides the badge, and passes the listener a URL with the encoded username and key appended. The
 * settings row calls onSettingsPressed, and the footer image depends on which app variant Utils
 * reports.
 */
package com.brilarel.android.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brilarel.android.R;
import com.brilarel.android.classes.APIChild;
import com.brilarel.android.classes.APIUrls;
import com.brilarel.android.classes.UrlElement;
import com.brilarel.android.listeners.MenuListener;
import com.brilarel.android.utils.Preferences;
import com.brilarel.android.utils.Utils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<APIChild> children;
    /**
     * Built once in the constructor, in the order communication, pictures, calendar, menus,
     * contact, and only for URLs that are non-null and non-empty.
     */
    private ArrayList<UrlElement> urlElements;
    private APIUrls urls;
    private String username = "";
    private String api_key = "";
    private MenuListener listener;

    public MenuAdapter(Context context, ArrayList<APIChild> children) {
        this.context = context;
        this.children = children;
        this.urlElements = new ArrayList<>();
        Preferences preferences = new Preferences(context);
        urls = preferences.readAPIUrls();
        // Without stored URLs a placeholder of empty strings is used, so later getters never hit a
        // null urls; urlElements then stays empty.
        if (urls == null) {
            urls = new APIUrls("", "", "", "", "", "", "", "");
        } else {
            if (urls.getCommunication() != null && !urls.getCommunication().isEmpty()) {
                // Section badge counts are read once here, so later changes in Preferences show
                // only in a newly built adapter.
                int communicationbadge = preferences.readInteger("badge_communication");
                urlElements.add(new UrlElement(R.string.communication, urls.getCommunication(), R.drawable.ic_comunicados, "communication", communicationbadge));
            }
            if (urls.getPictures() != null && !urls.getPictures().isEmpty()) {
                int picturesbadge = preferences.readInteger("badge_photos");
                urlElements.add(new UrlElement(R.string.pictures, urls.getPictures(), R.drawable.ic_fotos, "photos", picturesbadge));
            }
            if (urls.getCalendar() != null && !urls.getCalendar().isEmpty()) {
                urlElements.add(new UrlElement(R.string.calendar, urls.getCalendar(), R.drawable.ic_calendario, "calendar", 0));
            }
            if (urls.getMenus() != null && !urls.getMenus().isEmpty()) {
                urlElements.add(new UrlElement(R.string.menus, urls.getMenus(), R.drawable.ic_menus, "menus", 0));
            }
            if (urls.getContact() != null && !urls.getContact().isEmpty()) {
                urlElements.add(new UrlElement(R.string.contact, urls.getContact(), R.drawable.ic_contacto, "contact", 0));
            }
        }
        // Uri.encode percent-encodes the credentials so they can be appended as query values
        // without breaking the URL.
        username = Uri.encode(preferences.read("username"));
        api_key = Uri.encode(preferences.read("api_key"));

        //If there's no listener, we report Exception
        listener = (MenuListener) context;

    }

    @Override
    public int getCount() {
        int sizechildren = children.size();
        int sizeurls = urlElements.size();
        // Example: 2 children and 3 URL sections give 7 rows: 0 to 1 are children, 2 to 4 are
        // sections, 5 is settings and 6 is the footer.
        return sizechildren + sizeurls + 1 + 1; //(children + urls + settings (1) + footer (1))
    }

    @Override
    public Object getItem(int position) {
        // Rows are told apart by position alone, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates a new row, which also means no stale
        // click listeners carry over.
        View view;
        // It's a child
        if (children != null && position < children.size() && children.get(position) != null) {
            // A null entry in children fails the test above and, being below children.size(),
            // falls through to the footer layout.
            final APIChild child = children.get(position);
            view = LayoutInflater.from(context).inflate(R.layout.menu_item_child, parent, false);
            final TextView child_name = view.findViewById(R.id.child_name);
            final TextView child_classroom = view.findViewById(R.id.child_classroom);
            final ImageView child_avatar = view.findViewById(R.id.child_avatar);
            final TextView agenda_text = view.findViewById(R.id.child_agenda_text);
            final TextView agenda_badge = view.findViewById(R.id.agenda_badge);
            final TextView achievements_badge = view.findViewById(R.id.achievements_badge);
            final TextView chat_badge = view.findViewById(R.id.chat_badge);
            final View middle_divisor = view.findViewById(R.id.middle_divisor);
            final LinearLayout child_buttons = view.findViewById(R.id.child_buttons);
            final View child_divisor = view.findViewById(R.id.child_divider);
            boolean has_chat = false;
            boolean has_achievements = false;
            // Chat button
            RelativeLayout button_chat = view.findViewById(R.id.button_chat);

            Preferences preferences = new Preferences(context);
            // The chat button appears only when a chat URL is set, the stored user is a parent and
            // the child uses chat; otherwise it is hidden.
            final boolean is_parent = preferences.readBoolean("is_parent");
            if (urls.getChat() != null && !urls.getChat().isEmpty() && is_parent && child.isUse_chat()) {
                has_chat = true;
                button_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            Preferences preferences = new Preferences(context);
                            // The badge key is built by replacing # with the child id, so child 12
                            // uses "badge_child_12_chat". It is set to 0 before the chat opens.
                            preferences.writeInteger("badge_child_#_chat".replace("#", child.getId().toString()), 0);
                            chat_badge.setVisibility(View.GONE);
                            chat_badge.setText("0");
                            // Example result: the chat URL followed by
                            // "?student=12&username=<encoded>&api_key=<encoded>".
                            listener.onElementClicked(urls.getChat() + "?student=" + child.getId() + "&username=" + username + "&api_key=" + api_key);
                        }
                    }
                });
            } else {
                button_chat.setVisibility(View.GONE);
            }
            RelativeLayout button_achievements = view.findViewById(R.id.button_achievements);
            // Achievements depend only on the URL being set, unlike chat, which also needs the
            // parent flag and the child's chat setting.
            if (urls.getAchievements() != null && !urls.getAchievements().isEmpty()) {
                has_achievements = true;
                button_achievements.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            Preferences preferences = new Preferences(context);
                            preferences.writeInteger("badge_child_#_achievements".replace("#", child.getId().toString()), 0);
                            achievements_badge.setVisibility(View.GONE);
                            achievements_badge.setText("0");
                            listener.onElementClicked(urls.getAchievements() + "?student=" + child.getId() + "&username=" + username + "&api_key=" + api_key);
                        }
                    }
                });
            } else {
                button_achievements.setVisibility(View.GONE);
            }

            child_name.setText(child.getFirst_name());

            child_classroom.setText(child.getClassroom());
            if (child.getPicture() != null && !child.getPicture().isEmpty()) {
                ImageLoader.getInstance().displayImage(child.getPicture(), child_avatar);
            }
            LinearLayout button_child = view.findViewById(R.id.menu_child);
            final ImageView agenda_arrow = view.findViewById(R.id.agenda_arrow);
            // The whole child row opens the agenda only when the agenda URL is non-empty; if it is
            // null or empty, the agenda text, badge and arrow are hidden and the row gets no click
            // handler.
            if (urls.getAgenda() != null) {
                if (!urls.getAgenda().isEmpty()) {
                    //Agenda Click
                    button_child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Preferences preferences = new Preferences(context);
                                preferences.writeInteger("badge_child_#_agenda".replace("#", child.getId().toString()), 0);
                                agenda_badge.setVisibility(View.GONE);
                                agenda_badge.setText("0");
                                listener.onElementClicked(urls.getAgenda() + "?student=" + child.getId() + "&username=" + username + "&api_key=" + api_key);
                            }
                        }
                    });
                } else {
                    agenda_text.setVisibility(View.GONE);
                    agenda_badge.setVisibility(View.GONE);
                    agenda_arrow.setVisibility(View.GONE);
                }
            } else {
                agenda_text.setVisibility(View.GONE);
                agenda_badge.setVisibility(View.GONE);
                agenda_arrow.setVisibility(View.GONE);
            }
            //Check the badges
            int chat = preferences.readInteger("badge_child_#_chat".replace("#", child.getId().toString()));
            // Each stored per-child badge hides at 0 and otherwise shows its count; the
            // achievements and agenda badges below follow the same rule.
            if (chat == 0) {
                chat_badge.setVisibility(View.GONE);
            } else {
                chat_badge.setVisibility(View.VISIBLE);
                chat_badge.setText(String.valueOf(chat));
            }
            int agenda = preferences.readInteger("badge_child_#_agenda".replace("#", child.getId().toString()));
            if (agenda == 0) {
                agenda_badge.setVisibility(View.GONE);
            } else {
                agenda_badge.setVisibility(View.VISIBLE);
                agenda_badge.setText(String.valueOf(agenda));
            }
            int achievements = preferences.readInteger("badge_child_#_achievements".replace("#", child.getId().toString()));
            if (achievements == 0) {
                achievements_badge.setVisibility(View.GONE);
            } else {
                achievements_badge.setVisibility(View.VISIBLE);
                achievements_badge.setText(String.valueOf(achievements));
            }

            //If there's no achievements nor chat, we hide the buttons
            if (!has_chat && !has_achievements) {
                // With neither button, the button strip and both dividers are hidden.
                child_divisor.setVisibility(View.GONE);
                child_buttons.setVisibility(View.GONE);
                middle_divisor.setVisibility(View.GONE);
            } else {
                // With exactly one button, only the divider between the two buttons is hidden.
                if (!has_achievements || !has_chat) {
                    middle_divisor.setVisibility(View.GONE);
                }
            }

            // The Atentio variant swaps the agenda label and hides the classroom line.
            if (Utils.isAtentio(context)) {
                agenda_text.setText(R.string.agenda_text_atentio);
                child_classroom.setVisibility(View.GONE);
            }
        } else if (children != null && position >= children.size() && position < getCount() - 2 && position - children.size() < urlElements.size()) {
            // It's a url element
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
            // The section index is position minus the child count, so with 2 children, position 3
            // maps to urlElements index 1. The branch test also keeps the position below the
            // settings row.
            ImageView image = view.findViewById(R.id.menu_item_logo);
            TextView text = view.findViewById(R.id.menu_item_text);
            TextView badge = view.findViewById(R.id.menu_item_badge);

            final UrlElement element = urlElements.get(position - children.size());
            image.setImageDrawable(context.getResources().getDrawable(element.getImage()));
            text.setText(context.getString(element.getText()));
            if (element.getBadge() == 0) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setVisibility(View.VISIBLE);
                badge.setText(String.valueOf(element.getBadge()));
            }
            final View itemView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the communication and photos sections carry badges; these tags come
                        // from the constructor, and the shared preference key is reset before the
                        // URL is opened.
                        if (element.getTag().equals("communication")) {
                            Preferences preferences = new Preferences(context);
                            preferences.writeInteger("badge_communication", 0);
                            TextView badge = itemView.findViewById(R.id.menu_item_badge);
                            badge.setVisibility(View.GONE);
                            badge.setText("0");
                        } else if (element.getTag().equals("photos")) {
                            Preferences preferences = new Preferences(context);
                            preferences.writeInteger("badge_photos", 0);
                            TextView badge = itemView.findViewById(R.id.menu_item_badge);
                            badge.setVisibility(View.GONE);
                            badge.setText("0");
                        }
                        // Section URLs get only the username and key, with no student parameter.
                        listener.onElementClicked(element.getUrl() + "?username=" + username + "&api_key=" + api_key);
                    }
                }
            });
        } else if (position == getCount() - 2) {
            view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
            ImageView image = view.findViewById(R.id.menu_item_logo);
            TextView text = view.findViewById(R.id.menu_item_text);
            TextView badge = view.findViewById(R.id.menu_item_badge);
            image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ajustes));
            text.setText(context.getString(R.string.settings));
            badge.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSettingsPressed();
                    }
                }
            });

        } else {
            //Footers
            view = LayoutInflater.from(context).inflate(R.layout.footer_item, parent, false);
            // The footer is made inert so that taps on it do nothing.
            view.setClickable(false);
            view.setEnabled(false);
            view.setOnClickListener(null);
            ImageView image = view.findViewById(R.id.footer_image);
            // isAtentio is checked before isAcademity. The brilarel footer is used when
            // neither holds.
            if (Utils.isAtentio(context)) {
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.footer_atentio));
            } else {
                if (Utils.isAcademity(context)) {
                    image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.footer_academity));
                } else {
                    image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.footer_brilarel));
                }
            }

        }

        return view;
    }
}
