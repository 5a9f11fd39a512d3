package com.jaldenix.NLib;

/**
 * Shared constants: handler message codes, dialog ids, result codes and error codes.
 */
public interface InfoInterface {
	/**
	 * These are the Message.what values handled in GLSurfaceView's handler.
	 */
	static public final int HANDLER_OPEN_IME_KEYBOARD	= 2;
	static public final int HANDLER_CLOSE_IME_KEYBOARD	= 3;
	
	static public final String SERVER_IP = "203.0.113.10";
	
	//SK Server PORT
	static public final int SERVER_PORT_SK 				= 30607;
	//KT Server PORT	
	static public final int SERVER_PORT_KT 				= 30608;
	//LG Server PORT
	static public final int SERVER_PORT_LG 				= 30609;
	
	/**
	 * All dialog ids share the top byte 0xff and differ only in the low byte.
	 */
	static public final int DIALOG_KAF_INITIALIZE		= 0xff000002;
	static public final int DIALOG_ARM_FAILED			= 0xff000001;
	static public final int DIALOG_PROGRESS				= 0xff000005;
	static public final int DIALOG_EXIT					= 0xff000006;
	static public final int DIALOG_AD_PURCHASE_CANNOT_CONNECT	= 0xff000007;	
	static public final int DIALOG_AD_PURCHASE_NOT_SUPPORTED	= 0xff000008;	
	
	//KT결재 통합 리턴 메시지
	static public final int DIALOG_KT_CHARGE_MSG		= 0xff000003;
	//LG결재 실패시 메시지
	static public final int DIALOG_LG_BILLCOM_MSG		= 0xff000004;
	
	static public final int ERROR_CANCLE				= 0x00000000;
	/**
	 * As a signed int this is -1.
	 */
	static public final int ERROR_ERROR					= 0xFFFFFFFF;
	static public final int ERROR_SUCCESS				= 0x00000001;
	
	
	/**
	 * BILLCOM_ERROR_MASK and KT_ERROR_CODE are both 0xFB000000, so the top byte alone cannot tell
	 * these two groups apart.
	 */
	static public final int BILLCOM_ERROR_MASK			= 0xFB000000;
	static public final int BILLCOM_CONNECT				= 0xFB000001;
	static public final int BILLCOM_ERR_WEITE			= 0xFB000002;
	static public final int BILLCOM_ERR_READ			= 0xFB000003;
	
	//에러메시지
	static public final int MORI_ERROR_CODE				= 0xF0000000;
	static public final int MORI_ERROR_CLASS_PACKET		= 0x00010000;
	/**
	 * Packet errors are top byte | class in bits 16-23 | detail in the low bits, e.g.
	 * ERROR_JALDENIX_PACKET_CMD = 0xF0000000 | 0x00010000 | 0xC = 0xF001000C.
	 */
	static public final int ERROR_JALDENIX_PACKET_CMD 	= (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x0000C);
	static public final int ERROR_JALDENIX_PACKET_VER	= (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x0000B);
	static public final int ERROR_JALDENIX_PACKET_101	= (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00000);
	static public final int ERROR_JALDENIX_PACKET_101_2 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00002);
	static public final int ERROR_JALDENIX_PACKET_101_3 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00003);
	static public final int ERROR_JALDENIX_PACKET_101_4 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00004);
	static public final int ERROR_JALDENIX_PACKET_101_5 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00005);
	static public final int ERROR_JALDENIX_PACKET_101_6 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00006);
	static public final int ERROR_JALDENIX_PACKET_101_7 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00007);
	static public final int ERROR_JALDENIX_PACKET_101_8 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00008);
	static public final int ERROR_JALDENIX_PACKET_101_9 = (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x00009);
	static public final int ERROR_JALDENIX_PACKET_101_10= (MORI_ERROR_CODE|MORI_ERROR_CLASS_PACKET|0x0000A);
	
	//KT Error 메시지
	static public final int KT_ERROR_CODE				= 0xFB000000;
	/**
	 * These classes use bits 16-23, the same place as MORI_ERROR_CLASS_PACKET.
	 */
	static public final int KT_ERROR_CODE_A				= 0x00010000;
	static public final int KT_ERROR_CODE_B				= 0x00020000;
	static public final int KT_ERROR_CODE_C				= 0x00030000;
	static public final int KT_ERROR_CODE_D				= 0x00040000;
	static public final int KT_ERROR_CODE_E				= 0x00050000;
	
	//SKT 통신사 결재 에러코드
	static public final int SK_ERROR_CODE				= 0xFA000000;

	//SK 통신사 결재 에러코드[앞쪽 3자리]
	static public final int SK_ERROR_CLASS_IAPLib		= 0x00000000;
	
	/**
	 * Top byte 0xFA, class 0, detail in the low bits, e.g. SK_IAPLib_HND_ERR_INIT = 0xFA0007CF.
	 * SK_IAPLib_CANCLE has detail 0, so it equals SK_ERROR_CODE.
	 */
	static public final int SK_IAPLib_HND_ERR_INIT		= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07CF);	//Init Error:초기화 에러
	static public final int SK_IAPLib_HND_ERR_AUTH		= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D0);	//Auth Error:인증 에러
	static public final int SK_IAPLib_HND_ERR_ITEMINFO	= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D1);	//Item Info Error:아이템 정보 에러
	static public final int SK_IAPLib_HND_ERR_ITEMQUERY	= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D2);	//Item Query Error:아이템 조회 에러
	static public final int SK_IAPLib_HND_ERR_ITEMPURCHASE=(SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D3);//Item Purchase Error:아이템 구매 에러
	static public final int SK_IAPLib_HND_ERR_WHOLEQUERY= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D4);	//Whole Query Error:전체 조회 에러
	static public final int SK_IAPLib_HND_ERR_USEQUERY	= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D6);	//Use Query Error:사용내역 조회 에러
	static public final int SK_IAPLib_HND_ERR_DATA		= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D5);	//Data Error:데이터 에러
	static public final int SK_IAPLib_HND_ERR_ITEMAUTH	= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x07D7);	//Item Auth Error:아이템 구매여부 조회 에러	
	static public final int SK_IAPLib_CANCLE        	= (SK_ERROR_CODE|SK_ERROR_CLASS_IAPLib|0x0000);	//결재 취소	
}
