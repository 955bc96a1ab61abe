package cn.velnorex.mobile.install.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SectionIndexer;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.widget.LetterSidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * The car brands grouped by letter under a search box: row 0 is the search box, row n the brand
 * n-1 of the caller's list. Typing narrows the caller's list itself to the brands whose name holds
 * the text, so that the rows and the list stay in step. The groups are the sections the sidebar
 * shows; the search box is the first of them.
 */
public class AdapterCarBrand<T extends cn.velnorex.mobile.owner.model.CarModelSeriesVO>
		extends AdapterCarSeriesModel<T> implements SectionIndexer {
	private List<T> objects;
	/** Every brand, kept while a search narrows the list. */
	private List<T> all = new ArrayList<T>();
	private String query = "";
	private LetterSidebar sidebar;
	private SparseIntArray positionOfSection = new SparseIntArray();
	private SparseIntArray sectionOfPosition = new SparseIntArray();

	public AdapterCarBrand(Context context, int resource, List<T> objects, LetterSidebar sidebar) {
		super(context, resource, objects);
		// The same list the ArrayAdapter shows. search changes it in place, so the rows follow.
		this.objects = objects;
		this.sidebar = sidebar;
	}

	@Override
	public int getCount() {
		// One row more than the brands, for the search box; with no brands the box still shows.
		return super.getCount() + 1;
	}

	@Override
	public T getItem(int position) {
		// Row 0 gives null, so a caller of getItem must skip it.
		return position == 0 ? null : super.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The search box row is no brand to pick. */
	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep the ListView from reusing the search box as a brand row, or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position != 0) {
			return super.getView(position, convertView, parent);
		}
		// The watcher and clear button are set up only when the box is first made; a reused box
		// keeps its own.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.layout_install_search_bar_with_padding, parent, false);
			final EditText query = (EditText) convertView.findViewById(R.id.query);
			final View clear = convertView.findViewById(R.id.search_clear);
			query.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
					search(s.toString());
				}
			});
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					query.getText().clear();
				}
			});
		}
		return convertView;
	}

	private void search(String text) {
		// An empty query keeps every brand that has a name; a brand without a name never matches.
		query = text.trim().toLowerCase();
		objects.clear();
		for (T vo : all) {
			if (vo.getText() != null && vo.getText().toLowerCase().contains(query)) {
				objects.add(vo);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// all takes the list only when no search runs, or while it is still empty. During a search
		// the list holds just the matches. Example: 50 brands, "bm" leaves 3 in the list while all
		// keeps 50; clearing the box puts the 50 back in the list, then into all again.
		if (query.length() == 0 || all.isEmpty()) {
			all.clear();
			all.addAll(objects);
		}
		super.notifyDataSetChanged();
		// Redrawn because the sidebar reads the sections as it draws.
		sidebar.invalidate();
	}

	@Override
	public Object[] getSections() {
		// Rebuilt on each call, which the sidebar makes on every draw and touch, so both maps
		// follow the current rows.
		positionOfSection.clear();
		sectionOfPosition.clear();
		List<String> sections = new ArrayList<String>();
		// Section 0 is the search box. It gets no entry in positionOfSection, so its position
		// reads as the default 0, the box row.
		sections.add(getContext().getString(R.string.search_header));
		for (int i = 1; i < getCount(); i++) {
			// A brand without a header shows as "null".
			String header = String.valueOf(getItem(i).getHeader());
			// A section starts wherever the header differs from the one above. The brands must
			// come sorted by header: A, A, B, A gives the sections search, A, B, A.
			if (!header.equals(sections.get(sections.size() - 1))) {
				sections.add(header);
				positionOfSection.put(sections.size() - 1, i);
			}
			sectionOfPosition.put(i, sections.size() - 1);
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// A section never put reads as 0, the search box row.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Row 0 reads as 0, the search section.
		return sectionOfPosition.get(position);
	}
}
