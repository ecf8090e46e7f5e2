// Stand-in for loading-button-android: the states of a CircularProgressButton.
package br.com.simplepass.loadingbutton.presentation;

public enum State {
    IDLE, PROGRESS, DONE
}
