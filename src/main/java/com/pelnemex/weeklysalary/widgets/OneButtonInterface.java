/*
 * No-argument callback that AlterDialogOneButton calls when its center button is clicked.
 */
package com.pelnemex.weeklysalary.widgets;

public interface OneButtonInterface
{
	void onCenterButtonClicked();
}
