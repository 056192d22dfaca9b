package com.evrolor.expandablelayout;

public final class R {
	public static final class attr {
		public static final int canExpand = 0x7f0100d7;
		public static final int startExpanded = 0x7f0100d8;
	}
	
	public static final class styleable {
		public static final int[] ExpandableLayout = {
			attr.canExpand, attr.startExpanded
		};
		public static final int ExpandableLayout_canExpand = 0;
		public static final int ExpandableLayout_startExpanded = 1;
	}
}
