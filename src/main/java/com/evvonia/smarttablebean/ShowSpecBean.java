/*
 * Row bean for a SmartTable spec grid whose annotations declare three columns (colour, size and
 * stock) with their ids and headings. Each instance is one table row.
 */
package com.evvonia.smarttablebean;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "商品规格", count = false) // name：表格名称。count：是否显示合计，类型：支持int、float、double、long。
public class ShowSpecBean
{
	/**
	 * autoMerge is true only on this column, so adjacent rows with the same colour share one
	 * merged cell while size and stock stay per row.
	 */
	@SmartColumn(id = 1, name = "颜 色", autoMerge = true, autoCount = false, minHeight = 35)
	// id: 表格id(必须)，name：Cell名称，height：Cell高度，width：Cell宽度。
	private String color;
	@SmartColumn(id = 2, name = "尺 寸", autoMerge = false, autoCount = false)
	private String size;
	@SmartColumn(id = 3, name = "库 存")
	// autoMerge：是否自动合并同内容的Cell，类型：支持int、float、double、long 和day、month、year、season被merge的列拥有独立的列id
	private double storageCount;

	/**
	 * Sets all three columns at once; the setters allow changing a row after it is built.
	 */
	public ShowSpecBean(String color, String size, double storageCount)
	{
		super();
		this.color = color;
		this.size = size;
		this.storageCount = storageCount;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public double getStorageCount()
	{
		return storageCount;
	}

	public void setStorageCount(int storageCount)
	{
		this.storageCount = storageCount;
	}

}
