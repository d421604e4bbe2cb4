/*
 * Shows three buttons (total, income and out) as a single-choice filter for rent records. init
 * inflates the layout into this view, selects total and wires each button so that a click on an
 * unselected one selects it, deselects the other two and then notifies mListener. The chosen type
 * is kept only in each button's selected flag. enableTotal, enableIncome and enableOut set that
 * flag together with the matching background and text colour, and getRentRecordType reads it back.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;

public class RentRecordTypeLayout extends LinearLayout {
   /**
    * One value per button. total is also the fallback that getRentRecordType returns when neither
    * of the other buttons is selected.
    */
   public enum RentRecordType {
      total,
      income,
      out,
   }
   public interface RentRecordTypeListener {
      public abstract void onTotalClicked();
      public abstract void onIncomeClicked();
      public abstract void onOutClicked();
   }
   /**
    * Optional callback that may stay null, in which case clicks only change the selection. It is
    * called after the new selection is drawn, so getRentRecordType inside a callback already
    * returns the new type.
    */
   public RentRecordTypeListener mListener;

   Button mTotalBtn;
   Button mIncomeBtn;
   Button mOutBtn;

   public RentRecordTypeLayout(Context context) {
      super(context);
      init(context);
   }

   public RentRecordTypeLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public RentRecordTypeLayout(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
   }

   void init(Context context) {
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      // Attaching to this view makes the buttons its children, so the findViewById calls below
      // must come after this inflate.
      layoutInflater.inflate(R.layout.layout_rent_record_type, this, true);

      mTotalBtn = (Button)findViewById(R.id.button_total);
      mIncomeBtn = (Button)findViewById(R.id.button_income);
      mOutBtn = (Button)findViewById(R.id.button_out);

      // Total starts selected and the other two do not, so exactly one button is selected from
      // construction on.
      enableTotal(true);
      enableIncome(false);
      enableOut(false);

      mTotalBtn.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // A click on the button that is already selected does nothing and fires no callback,
            // so listeners only hear real changes.
            if (!mTotalBtn.isSelected()) {
               enableTotal(true);
               enableIncome(false);
               enableOut(false);

               if (null != mListener) {
                  mListener.onTotalClicked();
               }
            }
         }
      });
      mIncomeBtn.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if (!mIncomeBtn.isSelected()) {
               enableTotal(false);
               enableIncome(true);
               enableOut(false);

               if (null != mListener) {
                  mListener.onIncomeClicked();
               }
            }
         }
      });
      mOutBtn.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if (!mOutBtn.isSelected()) {
               enableTotal(false);
               enableIncome(false);
               enableOut(true);

               if (null != mListener) {
                  mListener.onOutClicked();
               }
            }
         }
      });
   }
   /**
    * Selected state and look are set together here so they stay in step. The argument is a boxed
    * Boolean that the if unboxes, so it must not be null.
    */
   void enableTotal(Boolean enable) {
      if (enable) {
         mTotalBtn.setSelected(true);
         mTotalBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
         mTotalBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
      }
      else {
         mTotalBtn.setSelected(false);
         mTotalBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
         mTotalBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
      }
   }
   void enableOut(Boolean enable) {
      if (enable) {
         mOutBtn.setSelected(true);
         mOutBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
         mOutBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
      }
      else {
         mOutBtn.setSelected(false);
         mOutBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
         mOutBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
      }
   }
   void enableIncome(Boolean enable) {
      if (enable) {
         mIncomeBtn.setSelected(true);
         mIncomeBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_pressed);
         mIncomeBtn.setTextColor(getResources().getColor(R.color.color_text_type_select));
      }
      else {
         mIncomeBtn.setSelected(false);
         mIncomeBtn.setBackgroundResource(R.drawable.button_bg_rent_record_type_normal);
         mIncomeBtn.setTextColor(getResources().getColor(R.color.color_french_grey));
      }
   }

   /**
    * Starts from total and lets income, then out, override it. The click handlers keep only one
    * button selected, so at most one override applies: with out selected the result is out, and
    * with neither income nor out selected it is total.
    */
   public RentRecordType getRentRecordType() {
      RentRecordType rentRecordType = RentRecordType.total;
      if (mIncomeBtn.isSelected()) {
         rentRecordType = RentRecordType.income;
      }
      if (mOutBtn.isSelected()) {
         rentRecordType = RentRecordType.out;
      }
      return rentRecordType;
   }
}
