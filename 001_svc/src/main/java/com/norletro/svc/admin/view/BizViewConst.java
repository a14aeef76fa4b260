/*
 * Transaction-code enum for BaseViewController's mandatory-field lookup; it declares no constants.
 */
package com.norletro.svc.admin.view;

public class BizViewConst {
	public enum TRX_CD 
	{ ;
	}
}
