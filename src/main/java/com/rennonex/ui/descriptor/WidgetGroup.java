package com.rennonex.ui.descriptor;

import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ResourceContext;

import java.util.Vector;

/**
 * Group descriptor - contains coordinates and a transform and a list of further descriptors.
 *
 */
public abstract class WidgetGroup extends BaseDescriptor2 {

   protected final Vector children;

   private boolean hasScale;

   private int anchorX;

   private int anchorY;

   private double scaleX;

   private double scaleY;

   private boolean hasPosition;

   private boolean hasFlushFlag;

   private boolean hasFlag;

   protected boolean flushAfterChild;

   protected ColorTransformation transform;


   /**
    * Constructor.
    */
   protected WidgetGroup() {

      super();

      // -1 marks width, height and the anchors as unset. copyTo passes on only what was set, and a
      // scale of 1.0 means no scaling.
      this.width = -1;
      this.height = -1;

      this.anchorX = -1;
      this.anchorY = -1;

      this.scaleX = 1.0;
      this.scaleY = 1.0;

      this.hasPosition = false;
      this.hasFlushFlag = false;

      this.flushAfterChild = false;
      this.transform = null;
      this.hasFlag = false;

      this.children = new Vector();
   }

   protected int getChildFlags(final int count) {
      // count must not be negative. -1 comes back for an index past the end or for a child that is
      // not a WidgetGroup.
      int flags = -1;

      if (children != null && children.size() - 1 >= count) {
         if (children.elementAt(count) instanceof WidgetGroup) {

            flags = ((WidgetGroup)children.elementAt(count)).zOrder;
         }
      }

      return flags;
   }
   
   
   /**
    * Resolves the horizontal extent: the anchor width if set, else the width, else what the group leaves beside x.
    * 
    * @param group the parent.
    * @return the resolved width.
    */
   protected int resolveX(final Group group) {

      // For example, width unset, group width 320 and x 20 give 300. A set anchorX overrides both.
      final int offset = (this.width != -1) ? this.width : (group.getWidth() - this.x);
      return (this.anchorX != -1) ? this.anchorX : offset;
   }


   /**
    * Delegates modification to the child elements.
    * 
    * @param index the z order of the descriptors to modify.
    * @param adapter the modifier to apply.
    * @return "this"
    */
   protected BaseDescriptor2 applyModifier(final int index,
      final WidgetModifier adapter) {

      final int size = this.children.size();
      for (int i = 0; i < size; i++) {

         final BaseDescriptor2 element = (BaseDescriptor2)this.children
            .elementAt(i);
         // A matching descriptor is modified but not searched further. Non-matching groups are
         // searched recursively, and null entries are skipped.
         if (element != null && element.zOrder == index) {
            // found.
            adapter.applyTo(element);
         } else if (element instanceof WidgetGroup) {
            final WidgetGroup pile = (WidgetGroup)element;
            pile.applyModifier(index, adapter);
         }
      }
      return this;
   }


   protected BaseDescriptor2 replaceChild(final int index,
      final BaseDescriptor2 with) {

      final int size = this.children.size();
      for (int i = 0; i < size; i++) {

         final BaseDescriptor2 element = (BaseDescriptor2)this.children
            .elementAt(i);
         // Every match at every depth is replaced. Entries must not be null here, and a replaced
         // entry is not searched.
         if (element.zOrder == index) {
            // found.
            this.children.setElementAt(with, i);
         } else if (element instanceof WidgetGroup) {
            ((WidgetGroup)element).replaceChild(index, with);
         }
      }
      return this;
   }


   /**
    * Copies the values that were set on this instance into the given group.
    * 
    * @param pdf the target group.
    */
   protected void copyTo(final WidgetGroup pdf) {

      if (this.width != -1) {
         pdf.width = this.width;
      }
      if (this.height != -1) {
         pdf.height = this.height;
      }

      if (this.hasPosition) {
         pdf.x = this.x;
         pdf.y = this.y;
      }
      if (this.transform != null) {
         pdf.transform = this.transform;
      }
      // An empty child list leaves the target's children as they are. Otherwise they are replaced
      // by the same descriptor objects, not copies.
      if (this.children.size() != 0) {
         pdf.children.clear();
         for (int i = 0; i < this.children.size(); i++) {
            pdf.children.add(this.children.get(i));
         }
      }
      if (this.hasFlushFlag) {
         pdf.flushAfterChild = this.flushAfterChild;
      }
      if (this.hasScale) {
         pdf.scaleX = this.scaleX;
         pdf.scaleY = this.scaleY;
      }

      if (this.hasFlag) {
         pdf.hidden = this.hidden;
      }

      // Anchors travel as a pair, so setting one also copies the other, even if it is -1.
      if (this.anchorX != -1 || this.anchorY != -1) {
         pdf.anchorX = this.anchorX;
         pdf.anchorY = this.anchorY;
      }
   }


   /**
    * Resolves the vertical extent: the anchor height if set, else the height, else what the group leaves below y.
    * 
    * @param group the parent.
    * @return the resolved height.
    */
   protected int resolveY(final Group group) {

      final int offset = (this.height != -1) ? this.height : (group.getHeight() - this.y);
      return (this.anchorY != -1) ? this.anchorY : offset;
   }


   protected int getX() {
      return this.x;
   }


   protected int getY() {
      return this.y;
   }


   /**
    * Removes all descriptors with the given z order, also from nested groups.
    */
   protected BaseDescriptor2 removeChild(final int index) {

      for (int i = 0; i < this.children.size(); i++) {
         final BaseDescriptor2 element = (BaseDescriptor2)this.children
            .elementAt(i);
         if (element != null && element.zOrder == index) {
            this.children.removeElementAt(i);
            // Step back so the element shifted into slot i is checked too.
            i--;
         } else if (element instanceof WidgetGroup) {
            ((WidgetGroup)element).removeChild(index);
         }
      }
      return this;
   }


   public WidgetGroup addChild(final BaseDescriptor2 child) {

      this.children.addElement(child);
      return this;
   }


   /**
    * Sets the x and y coordinates.
    */
   public WidgetGroup setPosition(final int x, final int y) {

      // hasPosition lets copyTo pass the position on.
      this.hasPosition = true;
      this.x = x;
      this.y = y;
      return this;
   }


   public WidgetGroup setSize(final int width, final int height) {

      // -1 leaves a side unset.
      this.width = width;
      this.height = height;
      return this;
   }


   protected void setFlushAfterChild(final boolean flushAfterChild) {

      this.hasFlushFlag = true;
      this.flushAfterChild = flushAfterChild;
   }


   protected void setAnchor(final int x, final int y) {

      this.anchorX = x;
      this.anchorY = y;
   }


   protected void setTransform(final TransformBuilder transform) {

      if (transform == null) {
         this.transform = null;
      } else {
         this.transform = transform.getTransform();
      }
   }
   
   
   protected void setFlag(boolean flag) {
      hasFlag = true;
      hidden = flag;
   }


   /**
    * Renders all child widgets into provided group.
    * 
    * @param group the Group to render to.
    * @param resources the resources.
    */
   protected void renderChildren(final Group group,
      final ResourceContext resources) {

      // -1 is never a valid index, so this always renders every child.
      renderChild(group, resources, -1);
   }


   /**
    * Renders the child at the given index, or all children if the index is out of range, into provided group.
    * 
    * @param group the Group to render to.
    * @param resources the resources.
    */
   protected void renderChild(final Group group,
      final ResourceContext resources, final int count) {
      
      // a valid index renders only that child
      boolean hasCount = (count > -1 && count < this.children.size());

      if (hasCount) {
         final BaseDescriptor2 element = (BaseDescriptor2)this.children
            .elementAt(count);
         if (element != null) {
            element.toComponent(group, resources);
            if (this.flushAfterChild) {
               group.alignToOrigin();
            }
         }
      } else {
         // Rendering all children is bracketed by onFocusChanged(true) and onFocusChanged(false);
         // a single child is not.
         group.onFocusChanged(true);
         for (int i = 0; i < this.children.size(); i++) {
            final BaseDescriptor2 element = (BaseDescriptor2)this.children
               .elementAt(i);
            if (element != null) {
               element.toComponent(group, resources);
               if (this.flushAfterChild) {
                  group.alignToOrigin();
               }
            }
         }
      }

      if (this.anchorX != -1 || this.anchorY != -1) {
         // An unset size falls back to the parent's, so the group needs a parent then. For
         // example, anchorX 200 over width 400 gives scale 0.5. The casts avoid integer division,
         // and a size of 0 gives an infinite scale.
         final int width = (this.width != -1) ? this.width : (group
            .getParent().getWidth() - this.x);

         final int height = (this.height != -1) ? this.height : (group
            .getParent().getHeight() - this.y);

         group.setScale((this.anchorX != -1) ? (double)this.anchorX / width : 1.0,
            (this.anchorY != -1) ? (double)this.anchorY / height : 1.0);
      } else if (this.scaleX != 1.0 || this.scaleY != 1.0) {
         group.setScale(this.scaleX, this.scaleY);
      }

      // Applied in both paths, after the children are rendered.
      group.setZOrder(this.zOrder);
      group.setFilter(this.transform);
      group.setHidden(hidden);

      if (!hasCount) {
         group.onFocusChanged(false);
      }
   }
   
   
   /**
    * Causes all child elements to be loaded.
    * 
    * @param resources the resources.
    */
   protected void loadChildren(final ResourceContext resources) {

      for (int i = 0; i < this.children.size(); i++) {
         final BaseDescriptor2 element = (BaseDescriptor2)this.children
            .elementAt(i);
         if (element != null) {
            element.load(resources);
         }
      }
   }
}
