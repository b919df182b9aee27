/* Stand-in for the native C++ runtime library c++_shared that MCREngine loads before mcr: the
 * stand-in engine (mcr.c) is plain C and needs nothing from it, so the library is empty. */
int mcr_standin_cxx_shared;
