/*
 * Package-private integer fields that hold screen positions and sizes for a layout area, a play
 * view, four channel-switch spots, function controls and four PTZ direction controls. There are no
 * methods, so callers in this package read and write the fields directly, and every field starts
 * at zero.
 */
package com.dalsabex.iVMS.RealPlay;

public class CtrlCoordinate {
	
	//Layout
	int iLayout0_x = 0;
	int iLayout0_y = 0;
	int iLayout1_x = 0;
	int iLayout1_y = 0;
	int iLayout2_x = 0;
	int iLayout2_y = 0;
	int iLayout3_x = 0;
	int iLayout3_y = 0;
	int iLayout_Width = 0;
	int iLayout_Higth = 0;
	
	//PlayView
	int iPlayView_x = 0;
	int iPlayView_y = 0;
	int iPlayView_Width = 0;
	int iPlayView_Hight = 0;
	
	//Chan switch
	int iSwithChan0_x = 0;
	int iSwithChan0_y = 0;
	int iSwithChan1_x = 0;
	int iSwithChan1_y = 0;
	int iSwithChan2_x = 0;
	int iSwithChan2_y = 0;
	int iSwithChan3_x = 0;
	int iSwithChan3_y = 0;
	
	//Function
	int iStop_x = 0;
	int iSnat_x = 0;
	int iRecord_x = 0;
	int iPTZCtrl_x = 0;
	/**
	 * This is the only y value in the Function group, so the four x positions above share one row.
	 */
	int iCom_y = 0;
	
	//PTZ ctrl
	int iPTZUp_x = 0;
	int iPTZUp_y = 0;
	int iPTZDown_x = 0;
	int iPTZDown_y = 0;
	int iPTZLeft_x = 0;
	int iPTZLeft_y = 0;
	int iPTZRight_x = 0;
	int iPTZRight_y = 0;
	
}
