/*
 * Lets the user edit the shared item in ListItemMenuHandler.mEditData: its title, quantity and
 * unit, note and due date, and, for bullet list categories, its bullet style. onCreate finds the
 * views and wires the listeners. onResume calls populateFields to copy the item's values into the
 * views. Save calls saveState to write the trimmed view text back into the item and finishes with
 * RESULT_OK. Cancel finishes with RESULT_CANCELED without copying anything. Bullet style taps,
 * however, write into the item at once. The due date is held as year, month and day ints, set by
 * the date picker or parsed from the stored string.
 */
package com.dordeto.ListProLite;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.dordeto.ListProLite.Data.ListData;
import com.dordeto.ListProLite.TreeData.BulletlistItem;
import com.dordeto.ListProLite.TreeData.ListItem;
import com.dordeto.ListProLite.TreeData.SimpleListItem;
import com.dordeto.ListProLite.Utility.DateTimeFormatter;
import com.dordeto.ListProLite.ViewHandler.ListItemMenuHandler;

import java.text.DateFormat;
import java.util.Calendar;

public class CreateListItemActivity extends BaseActivity {

    /**
     * Id given to showDialog and matched in onCreateDialog; the date picker is the only dialog
     * this activity builds.
     */
    static final int ENDDATE_DIALOG_ID = 0;

    private EditText mTitleText;
    private EditText mNoteText;
    private EditText mQuantityText;
    private EditText mUnitText;
    private Button mEndDate;
    /**
     * Due date parts in the picker's form, with the month zero-based (0 = January); mEndYear stays
     * 0 until a date is picked or parsed, and onCreateDialog reads 0 as "no date yet".
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listitem_edit);

        mTitleText = (EditText) findViewById(R.id.listitemedit_edittext_title);
        mNoteText = (EditText) findViewById(R.id.listitemedit_edittext_note);
        mQuantityText = (EditText) findViewById(R.id.listitemedit_edittext_quantity);
        mUnitText = (EditText) findViewById(R.id.listitemedit_edittext_unit);
        mEndDate = (Button) findViewById(R.id.listitemedit_button_duedate);
        // The due date button both shows the date and toggles it: if its text equals the empty
        // string the picker opens, otherwise a click clears the text, which saveState then treats
        // as no due date.
        mEndDate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if (mEndDate.getText().equals(""))
                    showDialog(ENDDATE_DIALOG_ID);
                else
                    mEndDate.setText("");
            }
        });
        // For categories only the quantity row is hidden; saveState still reads its fields, which
        // stay empty unless the item already had a quantity.
        if(ListItemMenuHandler.mEditData.mType == ListItem.NODETYPE_CATEGORY)
        {
            //remove quantity from category
            View layoutQuantity = findViewById(R.id.listitemedit_layout_quantity);
            layoutQuantity.setVisibility(View.GONE);
        }
        // The rest of the setup (title, style row, button listeners, title watcher, help handler)
        // runs only when the edited item is a SimpleListItem.
        if (ListItemMenuHandler.mEditData instanceof SimpleListItem)
        {
            SimpleListItem data = (SimpleListItem) ListItemMenuHandler.mEditData;
            // A non-empty stored title means an existing item, so the "edit" title is used; an
            // empty one gets the "new" title, and the item type picks between category and item
            // wording.
            if(!data.mTitle.equals(""))
                setAppTitle(ListItemMenuHandler.mEditData.mType == ListItem.NODETYPE_CATEGORY?R.string.app_title_editcategory:R.string.app_title_edititem);
            else
                setAppTitle(ListItemMenuHandler.mEditData.mType == ListItem.NODETYPE_CATEGORY?R.string.app_title_newcategory:R.string.app_title_newitem);

            View vw = findViewById(R.id.listitemedit_tablerow_style);
            // The style picker row is shown only for a category that is also a BulletlistItem and
            // is hidden for everything else.
            if(ListItemMenuHandler.mEditData.mType == ListItem.NODETYPE_CATEGORY && ListItemMenuHandler.mEditData instanceof BulletlistItem)
                setListStyle();
            else
                vw.setVisibility(View.GONE);

            Button btnSave = (Button) findViewById(R.id.app_btn_save);
            // Starts disabled and is enabled by the title watcher; populateFields runs in onResume
            // after the watcher is attached, so filling in an existing title also enables Save.
            btnSave.setEnabled(false);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // saveState returns true on every path, so a Save click always sets RESULT_OK
                    // and closes the activity.
                    if(saveState())
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });

            Button btnCancel = (Button) findViewById(R.id.app_btn_back);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No fields are copied back, but any bullet style tapped earlier has already
                    // been stored in the item by setListStyleImage.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            mTitleText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Button btnSave = (Button) findViewById(R.id.app_btn_save);
                    // Whitespace alone doesn't count: a title of "   " trims to length 0 and keeps
                    // Save disabled.
                    btnSave.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            setHelpOnClickHandler();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume, not onCreate, so the views are filled again from the item each time
        // the activity resumes, replacing what the views held.
        populateFields();

    }

    /**
     * Picker callback: keeps the chosen parts and shows them in MEDIUM date format; that non-empty
     * button text is what marks a due date as set for the click toggle and for saveState.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerEndDate =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mEndYear = year;
                mEndMonth = monthOfYear;
                mEndDay = dayOfMonth;

                mEndDate.setText(DateTimeFormatter.getFormatDate(mEndYear, mEndMonth, mEndDay, DateFormat.MEDIUM));
            }
        };

    private void populateFields() {

        if (ListItemMenuHandler.mEditData instanceof SimpleListItem)
        {
            SimpleListItem data = (SimpleListItem) ListItemMenuHandler.mEditData;

            mTitleText.setText(data.mTitle);
            // Quantity and unit are filled only when the stored quantity is non-empty; if it is
            // empty, the unit is not loaded.
            if(!data.mQuantity.equals(""))
            {
                mQuantityText.setText(data.mQuantity);
                mUnitText.setText(data.mUnit);
            }
            mNoteText.setText(data.mNote);
            // The due date is stored as a string; parseDate fills the array with year, month and
            // day and returns false on failure, in which case the button stays blank and the mEnd
            // fields keep their values.
            if(!data.mDueDate.equals(""))
            {
                int []nEndDate = new int[3];
                if(DateTimeFormatter.parseDate(nEndDate, data.mDueDate)) {
                    mEndYear = nEndDate[0];
                    mEndMonth = nEndDate[1];
                    mEndDay = nEndDate[2];

                    mEndDate.setText(DateTimeFormatter.getFormatDate(mEndYear, mEndMonth, mEndDay, DateFormat.MEDIUM));
                }
            }

        }
    }

    /**
     * Copies the trimmed text of every field into the shared item. The due date is rebuilt from
     * the int parts only while the button shows text; a cleared button stores an empty string.
     */
    private boolean saveState() {
        if (ListItemMenuHandler.mEditData instanceof SimpleListItem)
        {
            SimpleListItem data = (SimpleListItem) ListItemMenuHandler.mEditData;
            data.mTitle = mTitleText.getText().toString().trim();
            data.mQuantity = mQuantityText.getText().toString().trim();
            data.mUnit = mUnitText.getText().toString().trim();
            data.mNote = mNoteText.getText().toString().trim();
            if(!mEndDate.getText().toString().trim().equals(""))
                data.mDueDate = DateTimeFormatter.getDateForSave(mEndYear, mEndMonth, mEndDay);
            else
                data.mDueDate = "";
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch(id) {
            case ENDDATE_DIALOG_ID:
                Calendar c;
                int year;
                int month;
                int day;
                // A stored or picked date reopens the picker on that date; otherwise it opens on
                // today from Calendar, whose MONTH is zero-based just like the picker's.
                if (mEndYear != 0) {
                    dialog = new DatePickerDialog(this, mDateSetListenerEndDate, mEndYear, mEndMonth, mEndDay);
                } else {
                    c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                    dialog = new DatePickerDialog(this, mDateSetListenerEndDate, year, month, day);
                }
                break;
        }

        // Stays null for any id other than ENDDATE_DIALOG_ID.
        return dialog;
    }

    /**
     * Gives every style in ListData.BULLETLIST_STYLES a click handler, then shows the item's
     * current style with its selected image.
     */
    private void setListStyle()
    {
        // nStyle is final, so each listener keeps its own loop value and passes it to
        // setListStyleImage when tapped.
        for(final short nStyle:ListData.BULLETLIST_STYLES)
        {
            View imgStyle = getStyleImageView(nStyle);
            imgStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setListStyleImage(nStyle);
                }
            });
        }

        if (ListItemMenuHandler.mEditData instanceof BulletlistItem) {
            BulletlistItem data = (BulletlistItem) ListItemMenuHandler.mEditData;

            ImageView vwStyle = (ImageView) getStyleImageView(data.mBulletStyle);
            vwStyle.setImageResource(getStyleImageResource(data.mBulletStyle, true));
        }
    }

    /**
     * Maps a style constant to its image view in the listitem_edit layout; values without a case
     * give null.
     */
    private View getStyleImageView(short nStyle)
    {
        View view;

        switch(nStyle)
        {
            case ListData.BULLETLIST_STYLE_NONE:
                view = findViewById(R.id.listeditstyle_imageview_none);
                break;
            case ListData.BULLETLIST_STYLE_ROUND:
                view = findViewById(R.id.listeditstyle_imageview_round);
                break;
            case ListData.BULLETLIST_STYLE_SQUARE:
                view = findViewById(R.id.listeditstyle_imageview_square);
                break;
            case ListData.BULLETLIST_STYLE_CIRCLE:
                view = findViewById(R.id.listeditstyle_imageview_circle);
                break;
            case ListData.BULLETLIST_STYLE_NUMDOT:
                view = findViewById(R.id.listeditstyle_imageview_numdot);
                break;
            case ListData.BULLETLIST_STYLE_NUMPAR:
                view = findViewById(R.id.listeditstyle_imageview_numpar);
                break;
            case ListData.BULLETLIST_STYLE_ALPHAUPPERDOT:
                view = findViewById(R.id.listeditstyle_imageview_alphaupperdot);
                break;
            case ListData.BULLETLIST_STYLE_ALPHAUPPERPAR:
                view = findViewById(R.id.listeditstyle_imageview_alphaupperpar);
                break;
            case ListData.BULLETLIST_STYLE_ALPHALOWERDOT:
                view = findViewById(R.id.listeditstyle_imageview_alphalowerdot);
                break;
            case ListData.BULLETLIST_STYLE_ALPHALOWERPAR:
                view = findViewById(R.id.listeditstyle_imageview_alphalowerpar);
                break;
           default:
                view = null;
        }

        return view;
    }

    /**
     * Maps a style constant to its drawable, in the selected or the plain form as bSelected asks;
     * values without a case give -1.
     */
    private int getStyleImageResource(short nStyle, boolean bSelected)
    {
        int resource;

        switch(nStyle)
        {
            case ListData.BULLETLIST_STYLE_NONE:
                resource = bSelected? R.drawable.img_liststyle_none_selected:R.drawable.img_liststyle_none;
                break;
            case ListData.BULLETLIST_STYLE_ROUND:
                resource = bSelected? R.drawable.img_liststyle_bullet_round_selected:R.drawable.img_liststyle_bullet_round;
                break;
            case ListData.BULLETLIST_STYLE_SQUARE:
                resource = bSelected? R.drawable.img_liststyle_bullet_square_selected:R.drawable.img_liststyle_bullet_square;
                break;
            case ListData.BULLETLIST_STYLE_CIRCLE:
                resource = bSelected? R.drawable.img_liststyle_bullet_circle_selected:R.drawable.img_liststyle_bullet_circle;
                break;
            case ListData.BULLETLIST_STYLE_NUMDOT:
                resource = bSelected? R.drawable.img_liststyle_number_dot_selected:R.drawable.img_liststyle_number_dot;
                break;
            case ListData.BULLETLIST_STYLE_NUMPAR:
                resource = bSelected? R.drawable.img_liststyle_number_par_selected:R.drawable.img_liststyle_number_par;
                break;
            case ListData.BULLETLIST_STYLE_ALPHAUPPERDOT:
                resource = bSelected? R.drawable.img_liststyle_alphabet_upperdot_selected:R.drawable.img_liststyle_alphabet_upperdot;
                break;
            case ListData.BULLETLIST_STYLE_ALPHAUPPERPAR:
                resource = bSelected? R.drawable.img_liststyle_alphabet_upperpar_selected:R.drawable.img_liststyle_alphabet_upperpar;
                break;
            case ListData.BULLETLIST_STYLE_ALPHALOWERDOT:
                resource = bSelected? R.drawable.img_liststyle_alphabet_lowerdot_selected:R.drawable.img_liststyle_alphabet_lowerdot;
                break;
            case ListData.BULLETLIST_STYLE_ALPHALOWERPAR:
                resource = bSelected? R.drawable.img_liststyle_alphabet_lowerpar_selected:R.drawable.img_liststyle_alphabet_lowerpar;
                break;
            default:
                resource = -1;
        }

        return resource;
    }

    /**
     * Moves the highlight: the current style's view gets its plain image, the new one its selected
     * image, and the new style is written into the item straight away, even if the user later
     * cancels.
     */
    private void setListStyleImage(short nSelection)
    {
        // Negative selections are ignored and nothing changes.
        if (nSelection < 0)
            return;

        if (ListItemMenuHandler.mEditData instanceof BulletlistItem) {
            BulletlistItem data = (BulletlistItem) ListItemMenuHandler.mEditData;

            // A negative current style has no image to unhighlight, so that step is skipped and
            // only the new style is highlighted.
            if(data.mBulletStyle >= 0)
            {
        //unhighlight the current image
                ImageView vwStyle = (ImageView) getStyleImageView(data.mBulletStyle);
                if(vwStyle != null)
                    vwStyle.setImageResource(getStyleImageResource(data.mBulletStyle, false));
            }

            data.mBulletStyle = nSelection;
        //highlight select button
            ImageView vwStyle = (ImageView) getStyleImageView(data.mBulletStyle);
            vwStyle.setImageResource(getStyleImageResource(data.mBulletStyle, true));
        }

    }
}
