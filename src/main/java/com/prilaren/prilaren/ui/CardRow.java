/*
 * Fills list rows for cards in two layouts: a plain row with an optional quantity, and a
 * collection row showing owned regular and foil counts with plus and minus buttons. Each method
 * reuses the view it is given when that view is non-null, and otherwise inflates its own layout.
 * It then binds the name and type text, starts a thumbnail image load and sets the set icon. A
 * reused view must come from the same layout, since every lookup casts by id.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardCollectionItem;
import com.prilaren.prilaren.CollectionManager;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.DemoHelper;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.data.LoadCardImageParams;

public class CardRow {
	public static View setupCardRow(Activity activity, View v, Card card, boolean showQty) {
		if(v==null) {
			v = LayoutInflater.from(activity).inflate(R.layout.list_card_row, null);
		}
		TextView qtyText = ((TextView)v.findViewById(R.id.qtyText));
		if(showQty) {
			// A quantity of zero shows as a dash, and the text always ends with a space, so a
			// quantity of 3 gives "3 ".
			qtyText.setText((card.qty()==0?"-":card.qty())+" ");
			qtyText.setVisibility(View.VISIBLE);
		}
		else {
			qtyText.setVisibility(View.GONE);
		}

		DeckedUtils.setTextViewText(v, R.id.nameText, card.name());
		DeckedUtils.setTextViewText(v, R.id.typeText, card.typeAndPt());
		((ManaView)v.findViewById(R.id.manaView)).setMana(card.manaCost());
		CardImageView civ = ((CardImageView)v.findViewById(R.id.cardImageView));
		LoadCardImageParams params = new LoadCardImageParams(activity, card);
		// The thumbnail flag goes on the params before loadCard receives them.
		params.setThumbnail(true);
		civ.loadCard(params);

		SetImageView siv = (SetImageView)v.findViewById(R.id.setImageView);
		siv.setExpansion(card.expansion(), card.rarity());

		return v;
	}

	public static View setupCollCardRow(final Activity ctx, View v, final Card c, final boolean foil) {
		if(v==null) {
			v = LayoutInflater.from(ctx).inflate(R.layout.list_card_coll_row, null);
		}
		{
			CardCollection cc = CollectionManager.instance(ctx).getColl();
			// With no collection, only the quantity text is blanked; the label, colour and text
			// size are not touched.
			if(cc==null) {
				DeckedUtils.setTextViewText(v, R.id.qtyText, "");
			}
			else {
				CardCollectionItem ccc = cc.item(c.mvid());
				int nonfoil = ccc.getRegularQty();
				int foilCount = ccc.getFoilQty();
				{
					String qtyStr = null;
					float qtySize = 30.0f;
					int colorResId = R.color.my_black_text;
					// Owning no copies of either kind shows a gray "0" at the full 30 size.
					if(nonfoil==0 && foilCount==0) {
						qtyStr = "0";
						colorResId = R.color.my_lightgray_text;
					}
					else {
						int qty1 = 0;
						int qty2 = 0;
						// The count for this row's own kind comes first. A foil row with 2 foil
						// and 3 regular copies shows "2/3" at size 12; with 0 regular copies it
						// shows "2" at size 30.
						if(foil) { qty1 = foilCount; qty2=nonfoil; }
						else { qty1 = nonfoil; qty2=foilCount; }
						if(qty2 == 0) {
							qtyStr = String.valueOf(qty1);
						}
						else {
							qtyStr = qty1+"/"+qty2;
							qtySize = 12.0f;
						}
					}
					TextView tv = (TextView)v.findViewById(R.id.qtyText);
					tv.setTextColor(ctx.getResources().getColor(colorResId));
					tv.setTextSize(qtySize);
					tv.setText(qtyStr);
					DeckedUtils.setTextViewText(v, R.id.regLabel, (foil?"Foil":"Reg"));
				}
			}
		}
		DeckedUtils.setTextViewText(v, R.id.nameText, c.name());
		DeckedUtils.setTextViewText(v, R.id.typeText, c.expansion()+" "+c.rarity());
		{
			CardImageView civ = ((CardImageView)v.findViewById(R.id.cardImageView));
			LoadCardImageParams params = new LoadCardImageParams(ctx, c);
			params.setThumbnail(true);
			civ.loadCard(params);
		}
		{
			SetImageView siv = (SetImageView)v.findViewById(R.id.setImageView);
			siv.setExpansion(c.expansion(), c.rarity());
		}
		// The listeners capture this call's context, card and foil flag, so on a reused view they
		// replace the previous card's handlers; each click changes this kind's count by one.
		DeckedUtils.findButton(v, R.id.minus_coll_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DemoHelper.deltaCollQty(ctx, c.mvid(), foil, -1);
			}
		});
		DeckedUtils.findButton(v, R.id.plus_coll_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DemoHelper.deltaCollQty(ctx, c.mvid(), foil, 1);
			}
		});
		return v;
	}
	
}
