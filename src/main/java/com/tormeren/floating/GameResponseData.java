/*
 * Reads the bundled supported-games JSON text once, when the class is first loaded.
 */
package com.tormeren.floating;

import com.game.motionelf.FZApplication;
import com.game.motionelf.R;

import java.util.Scanner;

/**
 * The games that come with a ready mapping: a JSON array of package names (res/raw/supported_games).
 */
public class GameResponseData {
    /**
     * The "\\A" delimiter makes next() return the whole resource as one string; an empty resource
     * throws instead.
     */
    public static String supportedGamesJson =
            new Scanner(FZApplication.getInstance().getResources().openRawResource(R.raw.supported_games), "UTF-8").useDelimiter("\\A").next();
}
