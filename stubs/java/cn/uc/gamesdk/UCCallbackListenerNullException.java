package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's error for a null listener. */
public class UCCallbackListenerNullException extends Exception {
}
