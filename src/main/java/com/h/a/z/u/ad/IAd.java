/*
 * Shared ad vocabulary. AD_MODE tells banner from interstitial, and AD_POS names nine screen
 * anchors plus five game moments, each with a fixed int code. The int valueOf overloads turn a
 * code back into a constant and toString turns it into a name; showAd and hideAd take these
 * constants.
 */
package com.h.a.z.u.ad;

public interface IAd {
	public enum AD_MODE {
		BANNER(1), INTERSTITIAL(2);
		private int mode;

		AD_MODE(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return mode;
		}

		/**
		 * Gives the constant's own name; only 1 and 2 are assigned, and any other code would read
		 * as INTERSTITIAL.
		 */
		public String toString() {
			String str = "BANNER";
			switch (mode) {
			case 1:
				str = "BANNER";
				break;
			case 2:
				str = "INTERSTITIAL";
				break;
			default:
				str = "INTERSTITIAL";
			}
			return str;
		}

		/**
		 * Int overload next to the built-in valueOf(String): 1 maps to BANNER, while 2 and every
		 * other number map to INTERSTITIAL.
		 */
		public static AD_MODE valueOf(int value) {
			AD_MODE mode = AD_MODE.BANNER;
			switch (value) {
			case 1:
				mode = AD_MODE.BANNER;
				break;
			case 2:
				mode = AD_MODE.INTERSTITIAL;
				break;
			default:
				mode = AD_MODE.INTERSTITIAL;
				break;
			}
			return mode;
		}
	};

	/**
	 * Codes 1 to 9 form a three-by-three grid read row by row from the top left; 100 to 104 are
	 * game moments. HLInterstitialAd passes getPos into the prepared layout.
	 */
	public enum AD_POS {
		LEFT_TOP(1), MIDDLE_TOP(2), RIGHT_TOP(3), LEFT_MIDDLE(4), MIDDLE_MIDDLE(
				5), RIGHT_MIDDLE(6), LEFT_BOTTOM(7), MIDDLE_BOTTOM(8), RIGHT_BOTTOM(
				9), GAME_START(100), GAME_PAUSE(101), GAME_PASSLEVEL(102), GAME_CUSTOM(
				103), GAME_EXIT(104);
		private int pos;

		AD_POS(int pos) {
			this.pos = pos;
		}

		public int getPos() {
			return pos;
		};

		public String toString() {
			String str = "LEFT_TOP";
			switch (pos) {
			case 1:
				str = "LEFT_TOP";
				break;
			case 2:
				str = "MIDDLE_TOP";
				break;
			case 3:
				str = "RIGHT_TOP";
				break;
			case 4:
				str = "LEFT_MIDDLE";
				break;
			case 5:
				str = "MIDDLE_MIDDLE";
				break;
			case 6:
				str = "RIGHT_MIDDLE";
				break;
			case 7:
				str = "LEFT_BOTTOM";
				break;
			case 8:
				str = "MIDDLE_BOTTOM";
				break;
			case 9:
				str = "RIGHT_BOTTOM";
				break;
			case 100:
				str = "GAME_START";
				break;
			case 101:
				str = "GAME_PAUSE";
				break;
			case 102:
				str = "GAME_PASSLEVEL";
				break;
			case 103:
				str = "GAME_CUSTOM";
				break;
			case 104:
				str = "GAME_EXIT";
				break;
			default:
				str = "LEFT_TOP";
			}
			return str;
		};

		/**
		 * Codes not listed, such as 0 or 105, fall through and return LEFT_TOP.
		 */
		public static AD_POS valueOf(int value) {
			AD_POS pos = AD_POS.LEFT_TOP;
			switch (value) {
			case 1:
				pos = AD_POS.LEFT_TOP;
				break;
			case 2:
				pos = AD_POS.MIDDLE_TOP;
				break;
			case 3:
				pos = AD_POS.RIGHT_TOP;
				break;
			case 4:
				pos = AD_POS.LEFT_MIDDLE;
				break;
			case 5:
				pos = AD_POS.MIDDLE_MIDDLE;
				break;
			case 6:
				pos = AD_POS.RIGHT_MIDDLE;
				break;
			case 7:
				pos = AD_POS.LEFT_BOTTOM;
				break;
			case 8:
				pos = AD_POS.MIDDLE_BOTTOM;
				break;
			case 9:
				pos = AD_POS.RIGHT_BOTTOM;
				break;
			case 100:
				pos = AD_POS.GAME_START;
				break;
			case 101:
				pos = AD_POS.GAME_PAUSE;
				break;
			case 102:
				pos = AD_POS.GAME_PASSLEVEL;
				break;
			case 103:
				pos = AD_POS.GAME_CUSTOM;
				break;
			case 104:
				pos = AD_POS.GAME_EXIT;
				break;
			}
			return pos;
		}
	};

	void showAd(final AD_MODE mode, final AD_POS pos, final IAdListener listener);

	void showAd(final AD_MODE mode, final AD_POS pos);

	void hideAd(AD_MODE mode);
}
