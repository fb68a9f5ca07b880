package com.brirolio;

/** Attribute arrays and the offsets of their attributes.
  */
public final class R$styleable {
	/** Attributes that can be used with a CircleImageView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #CircleImageView_com_lanlador_framework_border_color border_color}</code></td><td></td></tr>
       <tr><td><code>{@link #CircleImageView_com_lanlador_framework_border_overlay border_overlay}</code></td><td></td></tr>
       <tr><td><code>{@link #CircleImageView_com_lanlador_framework_border_width border_width}</code></td><td></td></tr>
       </table>
       @see #CircleImageView_com_lanlador_framework_border_color
       @see #CircleImageView_com_lanlador_framework_border_overlay
       @see #CircleImageView_com_lanlador_framework_border_width
     */
	public static final int[] CircleImageView_com_lanlador_framework = {
			0x7f010006, 0x7f010007, 0x7f010008
	};
	/**
	  <p>This symbol is the offset where the border_color
	  attribute's value can be found in the {@link #CircleImageView_com_lanlador_framework} array.
	*/
	public static final int CircleImageView_com_lanlador_framework_border_color = 1;
	/**
	  <p>This symbol is the offset where the border_overlay
	  attribute's value can be found in the {@link #CircleImageView_com_lanlador_framework} array.
	*/
	public static final int CircleImageView_com_lanlador_framework_border_overlay = 2;
	/**
	  <p>This symbol is the offset where the border_width
	  attribute's value can be found in the {@link #CircleImageView_com_lanlador_framework} array.
	*/
	public static final int CircleImageView_com_lanlador_framework_border_width = 0;
	/** Attributes that can be used with a calendar_cell_com_lanlador_framework.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_current_month_com_lanlador_framework state_current_month_com_lanlador_framework}</code></td><td></td></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_range_first_com_lanlador_framework state_range_first_com_lanlador_framework}</code></td><td></td></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_range_last_com_lanlador_framework state_range_last_com_lanlador_framework}</code></td><td></td></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_range_middle_com_lanlador_framework state_range_middle_com_lanlador_framework}</code></td><td></td></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_selectable_com_lanlador_framework state_selectable_com_lanlador_framework}</code></td><td></td></tr>
       <tr><td><code>{@link #calendar_cell_com_lanlador_framework_state_today_com_lanlador_framework state_today_com_lanlador_framework}</code></td><td></td></tr>
       </table>
       @see #calendar_cell_com_lanlador_framework_state_current_month_com_lanlador_framework
       @see #calendar_cell_com_lanlador_framework_state_range_first_com_lanlador_framework
       @see #calendar_cell_com_lanlador_framework_state_range_last_com_lanlador_framework
       @see #calendar_cell_com_lanlador_framework_state_range_middle_com_lanlador_framework
       @see #calendar_cell_com_lanlador_framework_state_selectable_com_lanlador_framework
       @see #calendar_cell_com_lanlador_framework_state_today_com_lanlador_framework
     */
	public static final int[] calendar_cell_com_lanlador_framework = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005
	};
	/**
	  <p>This symbol is the offset where the state_current_month_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_current_month_com_lanlador_framework = 1;
	/**
	  <p>This symbol is the offset where the state_range_first_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_range_first_com_lanlador_framework = 3;
	/**
	  <p>This symbol is the offset where the state_range_last_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_range_last_com_lanlador_framework = 5;
	/**
	  <p>This symbol is the offset where the state_range_middle_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_range_middle_com_lanlador_framework = 4;
	/**
	  <p>This symbol is the offset where the state_selectable_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_selectable_com_lanlador_framework = 0;
	/**
	  <p>This symbol is the offset where the state_today_com_lanlador_framework
	  attribute's value can be found in the {@link #calendar_cell_com_lanlador_framework} array.
	*/
	public static final int calendar_cell_com_lanlador_framework_state_today_com_lanlador_framework = 2;
}
