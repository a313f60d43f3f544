/*
 * Builds a screen of category headers. getLayoutViewInformation inflates the checklist layout and
 * sets mLayoutView to its linear container. Each createListHeader call inflates one header,
 * attaches it to that container straight away, and then sets its background, icon, name and expand
 * button. The template flag fixed at construction decides whether headers hide their task-count
 * widgets.
 */
package com.dordeto.ListProLite.Builder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.ListProLite.BaseActivity;
import com.dordeto.ListProLite.ButtonData.ExpandCollapseButtonData;
import com.dordeto.ListProLite.Data.ListCategoryDataManager;
import com.dordeto.ListProLite.DbAdapter.ListWizardDbAdapter;
import com.dordeto.ListProLite.R;

abstract public class BaseListViewBuilder extends BaseViewBuilder {
	/**
	 * Set only by the constructor, and read by setCategoryViewMode for every header.
	 */
	private boolean mTemplateMode = false;
	
	public BaseListViewBuilder(BaseActivity parentActivity, ListWizardDbAdapter dbHelper, boolean bTemplateMode) {
		super(parentActivity, dbHelper);
		mTemplateMode = bTemplateMode;
	}

	@Override
	public View getLayoutViewInformation() {
		mInflater = mParentActivity.getLayoutInflater();
		
		View vwMain = mInflater.inflate(R.layout.checklist_view, null);
		mLayoutView = (LinearLayout) vwMain.findViewById(R.id.checklist_view_linearlayout);
				
		return vwMain;
	}
	
	protected void setCategoryViewMode(View vwCategory) {
		// Template mode does not show the task count for each category
		if (mTemplateMode) {
			View vwTask = vwCategory.findViewById(R.id.checklist_imageview_taskcount);
			vwTask.setVisibility(View.GONE);
			vwTask = vwCategory.findViewById(R.id.checklist_textview_taskcount);
			vwTask.setVisibility(View.GONE);
		}
	}
	
	protected View createListHeader(String strCategory, int nCategoryId, boolean bIsFavorites, boolean bIsDeleted) {
		View 
			categoryView = mInflater.inflate(R.layout.checklist_categoryview, null);

		// The header is attached before it is set up, so callers receive a view that is already in
		// the container and must not add it again.
		mLayoutView.addView(categoryView);
		
		View 
			vwHeader = categoryView.findViewById(R.id.checklist_category_header);
		
		// The favorites background is applied only when the flag is true; otherwise the layout's
		// own background stays.
		if (bIsFavorites) {
			vwHeader.setBackgroundResource(R.drawable.bg_checklistview_category_favorites);
		}
					
		// The category icon is looked up from the category ID through the shared
		// ListCategoryDataManager instance.
		int 
			nResId = ListCategoryDataManager.getInstance().getCategoryImageResId(nCategoryId);

		ImageView
			imgCategory = (ImageView) categoryView.findViewById(R.id.checklist_imageview_category);
		imgCategory.setBackgroundResource(nResId);

		TextView	
			txtCategory = (TextView) categoryView.findViewById(R.id.checklist_textview_category);
		txtCategory.setText(strCategory);
				

		// Initialize Expand Collapse ButtonData
		Button 
			btnExpand = (Button) categoryView.findViewById(R.id.checklist_button_expand);
		// The click data holds both the button and the whole header view, and it is stored as the
		// button's tag. The listener reads it back from the clicked view instead of capturing a
		// local variable.
		ExpandCollapseButtonData 
			btnExpandData = new ExpandCollapseButtonData(btnExpand, categoryView);
		btnExpand.setTag(btnExpandData);
		
		// Template hiding is applied before the optional toggle for deleted lists, so it takes
		// effect in both cases.
		setCategoryViewMode(categoryView);

		btnExpand.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ExpandCollapseButtonData 
					btnData = (ExpandCollapseButtonData) view.getTag();
				btnData.OnButtonClicked();
			}
		});
		
		// Deleted lists start toggled once through the button handler
		if (bIsDeleted) {
			btnExpandData.OnButtonClicked();
		}
		
		return categoryView;
	}
}
