/*
 * Turns RowListener callbacks into slot events and hands each one to a single CommandSink given at
 * construction. Integer callbacks become SlotIntEvent objects, a shown symbol becomes a
 * ButtonStateEvent, and a style change is mapped from the sprite's z-order to a panel event. reset
 * and setDelay forward nothing.
 */
package com.rennonex.slot.client.paytable;

import com.rennonex.slot.client.event.CommandSink;
import com.rennonex.slot.client.event.SlotIntEvent;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.event.ButtonStateEvent;
import com.rennonex.slot.client.gamepanel.GameConsole;
import com.rennonex.slot.client.gamepanel.ReelMap;
import com.rennonex.slot.client.gamepanel.RowListener;
import com.rennonex.ui.widget.StatefulSprite;

class EventForwarder implements RowListener {

    EventForwarder(CommandSink dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void setOffset(int value) {
        dispatcher.send(new SlotIntEvent(SlotEvent.OFFSET, value));
    }

    @Override
    public void setStyle(StatefulSprite style) {
        SlotEvent e = null;
        // The chain checks the z-order against the GameConsole panel constants, and the first
        // match wins. Several pairs share one event, so lowerPanel and zoomPanel both yield
        // LOWER_PANEL.
        if (style.getZOrder() == GameConsole.lowerPanel || style.getZOrder() == GameConsole.zoomPanel) e = new SlotEvent(SlotEvent.LOWER_PANEL);
        else if (style.getZOrder() == GameConsole.markerPanel || style.getZOrder() == GameConsole.altPanel) e = new SlotEvent(SlotEvent.MARKER_PANEL);
        else if (style.getZOrder() == GameConsole.vaultPanel || style.getZOrder() == GameConsole.winPanel) e = new SlotEvent(SlotEvent.VAULT_PANEL);
        else if (style.getZOrder() == GameConsole.counterPanel) e = new SlotEvent(SlotEvent.COUNTER_PANEL);
        else if (style.getZOrder() == GameConsole.eventPanel) e = new SlotEvent(SlotEvent.EVENT_PANEL);
        else if (style.getZOrder() == GameConsole.dialPanel) e = new SlotEvent(SlotEvent.DIAL_PANEL);
        else if (style.getZOrder() == GameConsole.zonePanel || style.getZOrder() == GameConsole.gridPanel) e = new SlotEvent(SlotEvent.GRID_PANEL);
        else if (style.getZOrder() == GameConsole.bonusPanel) e = new SlotEvent(SlotEvent.BONUS_PANEL);
        else if (style.getZOrder() == GameConsole.topBar || style.getZOrder() == GameConsole.extraPanel) e = new SlotEvent(SlotEvent.TOP_BAR);
        else if (style.getZOrder() == GameConsole.framePanel) e = new SlotEvent(SlotEvent.FRAME_PANEL);
        else if (style.getZOrder() == GameConsole.headerPanel) e = new SlotEvent(SlotEvent.HEADER_PANEL);
        else if (style.getZOrder() == GameConsole.infoPanel) e = new SlotEvent(SlotEvent.INFO_PANEL);
        // A z-order that matches none of the constants leaves e null, and then nothing is sent.
        if (e != null) dispatcher.send(e);
    }

    @Override
    public void reset() {

    }

    @Override
    public void showSymbol(ReelMap symbol, boolean big) {
        // The symbol and the big flag travel together in one SYMBOL_SHOWN event.
        ButtonStateEvent next = new ButtonStateEvent(ButtonStateEvent.SYMBOL_SHOWN, symbol, big);
        dispatcher.send(next);
    }

    @Override
    public void setSpeed(int serial) {
        // The serial value is sent unchanged as the SPEED payload.
        dispatcher.send(new SlotIntEvent(SlotEvent.SPEED, serial));
    }

    @Override
    public void selectIndex(int index) {
        dispatcher.send(new SlotIntEvent(SlotEvent.SELECTION, index));
    }

    @Override
    public void setDelay(int delay) {

    }

    /**
     * Every callback with output sends through this one sink.
     */
    private final CommandSink dispatcher;
}
