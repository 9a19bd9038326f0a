/*
 * Declares the neutral base of a layout transform: every hook hands back the descriptor, flag or
 * number it receives and never reads the FeatureHost, so a plain instance leaves whatever passes
 * through it untouched. The only state is the priority, fixed at construction and read through
 * getPriority. No hook calls another, so subclasses may override any combination of them without
 * changing the others.
 */
package com.rennonex.casinolobbymanager.client.skin;

import com.rennonex.ui.descriptor.ButtonContainerDescriptor;
import com.rennonex.ui.descriptor.ButtonDescriptor;
import com.rennonex.ui.descriptor.ContainerDescriptor;
import com.rennonex.ui.descriptor.TextAreaDescriptor;

/**
 * One entry of the FeatureHost's transform chain. FeatureHost hands a descriptor it builds (the
 * menu panel, pay-in dialog, replay panel, menu open/close buttons and the top bar's four text
 * buttons) to every transform in turn, and each hook returns the descriptor to use from then on.
 * Every hook here passes its descriptor through unchanged, so a subclass overrides only the parts
 * it moves, resizes or replaces. Transforms with a lower priority run first; equal priorities keep
 * the order they were added in.
 */
public class TableTransform {

	/**
	 * Set once in the constructor; 0 unless a priority is given.
	 */
	private final int priority;

	/**
	 * Defaults the priority to 0, so transforms built this way all share one priority.
	 */
	public TableTransform() {
		this(0);
	}

	public TableTransform(int priority) {
		this.priority = priority;
	}

	/**
	 * Final, so a subclass cannot report a priority other than the one it was constructed with.
	 */
	public final int getPriority() {
		return priority;
	}

	/**
	 * Returns the very instance it is given; an override may return a new descriptor or change and
	 * return this one.
	 */
	public ButtonContainerDescriptor transformComponent(ButtonContainerDescriptor build, FeatureHost host) {
		return build;
	}

	public ButtonContainerDescriptor transformLeftOuter(ButtonContainerDescriptor build, FeatureHost host) {
		return build;
	}

	public ButtonContainerDescriptor transformLeftInner(ButtonContainerDescriptor build, FeatureHost host) {
		return build;
	}

	public ButtonContainerDescriptor transformRightInner(ButtonContainerDescriptor build, FeatureHost host) {
		return build;
	}

	public ButtonContainerDescriptor transformRightOuter(ButtonContainerDescriptor build, FeatureHost host) {
		return build;
	}

	public TextAreaDescriptor transformTextArea(TextAreaDescriptor build, FeatureHost host) {
		return build;
	}

	public ButtonDescriptor transformMenuButton(ButtonDescriptor descriptor, FeatureHost host) {
		return descriptor;
	}

	public ButtonDescriptor transformCloseButton(ButtonDescriptor descriptor, FeatureHost host) {
		return descriptor;
	}

	public ContainerDescriptor transformMenuPanel(ContainerDescriptor descriptor, FeatureHost host) {
		return descriptor;
	}

	public ContainerDescriptor transformPayinDialog(ContainerDescriptor descriptor, FeatureHost host) {
		return descriptor;
	}

	public ContainerDescriptor transformReplayPanel(ContainerDescriptor descriptor, FeatureHost host) {
		return descriptor;
	}

	/**
	 * Returns parentContent itself rather than a new container, so nothing is wrapped around it by
	 * default.
	 */
	public ContainerDescriptor createMenuLayer(ContainerDescriptor parentContent, FeatureHost host) {
		return parentContent;
	}

	public ContainerDescriptor createDialogLayer(ContainerDescriptor parentContent, FeatureHost host) {
		return parentContent;
	}

	public ContainerDescriptor createAccountLayer(ContainerDescriptor content, FeatureHost host) {
		return content;
	}

	/**
	 * The decorate hooks likewise return their topLevel argument and add nothing to it.
	 */
	public ContainerDescriptor decoratePlayerPanel(ContainerDescriptor topLevel, FeatureHost host) {
		return topLevel;
	}

	public ContainerDescriptor decorateGamePanel(ContainerDescriptor topLevel, FeatureHost host) {
		return topLevel;
	}

	public ContainerDescriptor decorateBackground(ContainerDescriptor topLevel, FeatureHost host) {
		return topLevel;
	}

	public ButtonContainerDescriptor decorateTitleLabel(ButtonContainerDescriptor topLevel, FeatureHost host) {
		return topLevel;
	}

	/**
	 * Echoes the incoming flag: true stays true and false stays false, so this base never changes
	 * whether lobby mode is used.
	 */
	public boolean isLobbyModeSupported(boolean lobbyMode, FeatureHost host) {
		return lobbyMode;
	}

	/**
	 * Identity on the width: computeOffset(320, host) returns 320, so no offset is added unless a
	 * subclass computes one.
	 */
	public int computeOffset(int w, FeatureHost host) {
		return w;
	}

	/**
	 * slot1 through slot12 are twelve identical pass-throughs of base; overriding one changes only
	 * the descriptor passed through that hook.
	 */
	public ButtonContainerDescriptor slot1(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot2(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot3(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot4(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot5(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot6(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot7(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot8(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot9(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot10(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot11(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}

	public ButtonContainerDescriptor slot12(ButtonContainerDescriptor base, FeatureHost host) {
		return base;
	}
}
