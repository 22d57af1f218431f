/*
 * Defines the fixed list of download size choices shown in a spinner, each pairing a number with a
 * display label. Every choice is added to one static list as the class initializes. The overrides
 * give the superclass that list plus the separator height and colour for drawing it.
 */
package com.melvilor.picturelib.Enum;

import android.content.Context;
import android.graphics.Color;

import com.melvilor.picturelib.Util.SpinnerRowText;
import com.bellara.GSoftSpinner.GSoftSpinnerEnum;

import java.util.ArrayList;

public class Enum_PictureDownloadRes extends GSoftSpinnerEnum
        {
        /**
         * Static initializers run in textual order, so this list and oTVRow must stay declared
         * above the constants; if moved below, AddParm would receive null for them.
         */
        private final static ArrayList<GSoftSpinnerEnum> oaSpinnerParm = new ArrayList<GSoftSpinnerEnum>();
        private final static SpinnerRowText oTVRow = new SpinnerRowText();
        /**
         * The AddParm calls add entries in the order written here, which sets the order of the
         * spinner rows. This first entry uses 0 with a label saying the default calculation
         * applies, rather than a fixed size.
         */
        public static GSoftSpinnerEnum SIZE_NO_CHANGE = AddParm(oaSpinnerParm, 0, "Use Default Calculated", oTVRow);
        public static GSoftSpinnerEnum SIZE_25K = AddParm(oaSpinnerParm, 25, "25K", oTVRow);
        public static GSoftSpinnerEnum SIZE_50K = AddParm(oaSpinnerParm, 50, "50K", oTVRow);
        public static GSoftSpinnerEnum SIZE_100K = AddParm(oaSpinnerParm, 100, "100K", oTVRow);
        public static GSoftSpinnerEnum SIZE_200K = AddParm(oaSpinnerParm, 200, "200K", oTVRow);
        public static GSoftSpinnerEnum SIZE_400K = AddParm(oaSpinnerParm, 400, "400K", oTVRow);

        public Enum_PictureDownloadRes()
                {

                }

        /**
         * Context-taking form; it runs SetupResources from the superclass after construction,
         * which the no-argument form skips.
         */
        public Enum_PictureDownloadRes(Context oContext)
                {
                super();
                SetupResources(oContext);
                }

        @Override
        public int SeparatorHeight()
                {
                return 20;
                }

        @Override
        public int SeparatorColor()
                {
                return Color.BLACK;
                }

        /**
         * Returns the shared static list itself, so every instance exposes the same entries.
         */
        @Override
        public ArrayList<GSoftSpinnerEnum> SpinnerList()
                {
                return oaSpinnerParm;
                }
        }
