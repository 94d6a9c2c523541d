package com.lorlebex.antivirus.ui.screen.level2;

/**
 * Which apps the app manager lists; FragmentAppManager.loadApps reads one of these.
 */
final class FilterMode {
    static final int ALL = 0;
    static final int SAFE = 1;
    static final int VIRUS = 2;
    static final int RISKY = 3;
    static final int WHITE_LIST = 4;
}
