/*
 * Builds an ExpandableListGridView with three columns and two expanded groups, then checks how the
 * flat adapter lays out rows. Each group header is one flat row, and its children follow in rows
 * of numColumns cells, the last row padded. The tests trace flat positions to packed group and
 * child positions and back, including the shift that list header views cause. They also check that
 * cell clicks and long presses reach the listeners with the cell's own group, child or row
 * position.
 */
package com.arcsoft.ipcameratablet.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded-video grid: one header row per date group, then the group's recordings in rows of
 * numColumns cells; clicks and long presses of a cell reach the listeners with the cell's group and
 * child.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableListGridViewTest {

	private Activity activity;
	private ExpandableListGridView list;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ExpandableListGridView(activity);
		// The column count is set before the adapter, and the row count below is derived from it.
		list.setNumColumns(3);
		// group 0 holds 7 recordings, group 1 holds 2
		list.setAdapter(adapter(7, 2));
		list.expandGroup(0);
		list.expandGroup(1);
	}

	/**
	 * Each group is named "day" plus its index and each child "group/child". Both are bound to
	 * text1 of the platform's simple layouts, and each argument is one group's child count.
	 */
	private SimpleExpandableListAdapter adapter(int... childCounts) {
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (int g = 0; g < childCounts.length; g++) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("name", "day" + g);
			groups.add(group);
			List<Map<String, String>> kids = new ArrayList<Map<String, String>>();
			for (int c = 0; c < childCounts[g]; c++) {
				Map<String, String> kid = new HashMap<String, String>();
				kid.put("name", g + "/" + c);
				kids.add(kid);
			}
			children.add(kids);
		}
		String[] from = { "name" };
		int[] to = { android.R.id.text1 };
		return new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
				from, to, children, android.R.layout.simple_list_item_1, from, to);
	}

	@Test
	public void childrenFillRowsOfTheColumnCount() {
		// header, 3 rows for 7 children, header, 1 row for 2 children
		assertEquals(6, list.getAdapter().getCount());
		// Flat row 3 holds only child 6 of group 0, so its packed position names that child.
		long packed = list.getExpandableListPosition(3);
		assertEquals(ExpandableListView.PACKED_POSITION_TYPE_CHILD, ExpandableListView.getPackedPositionType(packed));
		assertEquals(0, ExpandableListView.getPackedPositionGroup(packed));
		assertEquals(6, ExpandableListView.getPackedPositionChild(packed));
		// A group header row has no child, so its packed child is -1.
		assertEquals(-1, ExpandableListView.getPackedPositionChild(list.getExpandableListPosition(4)));
		assertEquals(1, ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(4)));
		assertEquals(5, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)));
		// Children 3, 4 and 5 of group 0 share flat row 2.
		assertEquals(2, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 5)));
	}

	@Test
	public void collapsedGroupsShowOnlyTheirHeader() {
		// With group 0 collapsed, only the two headers and group 1's single row remain, which
		// makes 3 rows. A child of the collapsed group has no flat position, so -1 is returned.
		assertTrue(list.collapseGroup(0));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(-1, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
		// Group 1 is already expanded, so expanding it again returns false.
		assertFalse(list.expandGroup(1));
	}

	@Test
	public void moreColumnsMeanFewerRows() {
		list.setNumColumns(7);
		// With 7 columns, group 0's 7 children fit in one row and group 1's 2 in another, which
		// makes two headers plus two rows.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void headerViewsShiftFlatPositions() {
		View header = new View(activity);
		ExpandableListGridView withHeader = new ExpandableListGridView(activity);
		withHeader.addHeaderView(header);
		withHeader.setNumColumns(3);
		withHeader.setAdapter(adapter(4));
		withHeader.expandGroup(0);
		// The list header occupies flat 0 and maps to no group. The group header moves to flat 1,
		// children 0 to 2 to flat 2, and child 3 to flat 3.
		assertEquals(ExpandableListView.PACKED_POSITION_VALUE_NULL, withHeader.getExpandableListPosition(0));
		assertEquals(0, ExpandableListView.getPackedPositionGroup(withHeader.getExpandableListPosition(1)));
		assertEquals(3, withHeader.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 3)));
	}

	@Test
	public void lastRowIsPaddedAndCellsDispatchClicks() {
		// Arrays let the anonymous listener write back what it received.
		final int[] clicked = { -1, -1 };
		list.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListGridView parent, View view, int groupPosition,
					int childPosition, long id) {
				clicked[0] = groupPosition;
				clicked[1] = childPosition;
				return true;
			}
		});
		ViewGroup row = (ViewGroup) list.getAdapter().getView(3, null, list);
		// Row 3 holds child 6 alone but still has three cells. Cell 0 is shown, and cell 1 is
		// padding with no click listener.
		assertEquals(3, row.getChildCount());
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
		assertFalse(row.getChildAt(1).hasOnClickListeners());
		row.getChildAt(0).performClick();
		assertEquals(0, clicked[0]);
		// Clicking the first cell of flat row 3 reports group 0, child 6.
		assertEquals(6, clicked[1]);
	}

	@Test
	public void eachCellFindsItselfByFlatPositionWhileBinding() {
		// The recorded-video adapter asks for its thumbnail by flat position while a cell binds.
		final List<Long> seen = new ArrayList<Long>();
		// One group of three children with empty from and to arrays, so only the position lookups
		// inside getChildView matter.
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		groups.add(new HashMap<String, String>());
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		List<Map<String, String>> kids = new ArrayList<Map<String, String>>();
		for (int c = 0; c < 3; c++) {
			kids.add(new HashMap<String, String>());
		}
		children.add(kids);
		String[] from = {};
		int[] to = {};
		list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1,
				from, to, children, android.R.layout.simple_list_item_1, from, to) {
			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
					ViewGroup parent) {
				long packed = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
				// Inside binding, the packed-to-flat-to-packed round trip must give back this
				// cell's own child, not the row's first child.
				seen.add(list.getExpandableListPosition(list.getFlatListPosition(packed)));
				return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}
		});
		list.expandGroup(0);
		// Flat 0 is the group header, so flat 1 is the one row, binding children 0, 1 and 2 in
		// turn.
		list.getAdapter().getView(1, null, list);
		assertEquals(3, seen.size());
		for (int c = 0; c < 3; c++) {
			assertEquals(ExpandableListView.getPackedPositionForChild(0, c), (long) seen.get(c));
		}
		// outside binding the row names its first cell
		assertEquals(ExpandableListView.getPackedPositionForChild(0, 0), list.getExpandableListPosition(1));
	}

	@Test
	public void longPressReachesEitherFormOfTheListener() {
		// Row 5 holds group 1's children 0 and 1, so cell 1 is child 1.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(5, null, list);
		final Object[] tabletParent = { null };
		// Only the form that takes an AdapterViewExt parent is overridden, and it must receive the
		// list itself.
		list.setOnItemLongClickListener(new GridItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterViewExt parent, View view, int position, long id) {
				tabletParent[0] = parent;
				return true;
			}
		});
		assertTrue(row.getChildAt(1).performLongClick());
		assertSame(list, tabletParent[0]);

		final int[] phonePosition = { -1 };
		// The form that takes a GridContainer parent is given the row's flat position, 5.
		list.setOnItemLongClickListener(new GridItemLongClickListener() {
			@Override
			public boolean onItemLongClick(GridContainer parent, View view, int position, long id) {
				phonePosition[0] = position;
				return true;
			}
		});
		assertTrue(row.getChildAt(1).performLongClick());
		assertEquals(5, phonePosition[0]);

		// With neither form overridden, the long press must not be consumed.
		list.setOnItemLongClickListener(new GridItemLongClickListener() {
		});
		assertFalse(row.getChildAt(1).performLongClick());
	}
}
