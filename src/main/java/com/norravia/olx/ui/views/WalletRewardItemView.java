/*
 * Shows one wallet reward as a row and switches that row between an empty, a won and an unwon
 * look. initViews inflates the layout into this view and caches its children, and setData then
 * restyles them. A won reward hides the "+quantity" text, shows the won icon, greys the
 * description and uses a plain white background. An unwon reward shows the quantity and uses a
 * button drawable as background. getData returns whatever setData last received, null included.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.grog.model.WalletReward;
import com.norravia.olx.R;

import unnamed.DisplayUtils;

public class WalletRewardItemView extends RelativeLayout
{
    private TextView descriptionView;
    private TextView quantityView;
    private ImageView wonIcon;
    private RelativeLayout container;
    private WalletReward data;

    public WalletRewardItemView(final Context context)
    {
        this(context, null);
    }

    public WalletRewardItemView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.initViews();
    }

    @SuppressLint("NewApi")
    public WalletRewardItemView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews()
    {
        // Passing this as the root attaches the layout to this view, so the findViewById calls
        // below find its children; setData relies on these fields being filled.
        inflate(getContext(), R.layout.view_wallet_reward_item, this);

        this.container = (RelativeLayout)this.findViewById(R.id.wallet_reward_container);
        this.descriptionView = (TextView)this.findViewById(R.id.wallet_reward_description);
        this.quantityView = (TextView)this.findViewById(R.id.wallet_reward_quantity);
        this.wonIcon = (ImageView)this.findViewById(R.id.wallet_reward_won);
    }

    public void setData(WalletReward reward)
    {
        this.data = reward;

        // A null reward clears both texts and hides the quantity and won icon, but it keeps the
        // text colour and background left by the previous reward.
        if (reward == null)
        {
            this.quantityView.setText("");
            this.descriptionView.setText("");

            this.quantityView.setVisibility(View.INVISIBLE);
            this.wonIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
            // The quantity is prefixed with a plus sign, so a quantity of 5 is shown as "+5".
            String quantity = "+" + String.valueOf(reward.getQuantity());
            this.descriptionView.setText(reward.getDescription());
            this.quantityView.setText(quantity);

            if (reward.isWon())
            {
                this.descriptionView.setTextColor(DisplayUtils.getColor(R.color.light_gray_two));

                this.quantityView.setVisibility(View.INVISIBLE);
                this.wonIcon.setVisibility(View.VISIBLE);

                this.container.setBackgroundColor(DisplayUtils.getColor(R.color.white));
            }
            else
            {
                this.descriptionView.setTextColor(DisplayUtils.getColor(R.color.text_black));

                this.quantityView.setVisibility(View.VISIBLE);
                this.wonIcon.setVisibility(View.INVISIBLE);

                this.container.setBackground(DisplayUtils.getDrawable(R.drawable.material_white_flat_button));
            }
        }
    }

    public WalletReward getData()
    {
        return data;
    }
}
