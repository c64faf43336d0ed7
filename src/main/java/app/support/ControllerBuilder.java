package app.support;

import app.transition.TransitionController;

/**
 * Builds the one transition controller that the article's photo list and photo pager share. Every
 * read of controller gives the same object, so both sides and the screen's own listeners meet on
 * it. code is the build option the caller passes (the article screen passes 16) and is kept as
 * given.
 */
public final class ControllerBuilder {
    public final int code;
    public final TransitionController controller;

    public ControllerBuilder(int code) {
        this.code = code;
        this.controller = new TransitionController();
    }
}
