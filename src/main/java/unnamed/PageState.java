package unnamed;

/**
 * Slot of the frame's page state. The frame declares it and hands it to AppServiceFacade.init,
 * but nothing assigns or reads it.
 */
public class PageState {
}
