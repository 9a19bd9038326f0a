package com.rennonex.slot.client.skin;

import com.rennonex.android.main.GameActivity;
import com.rennonex.f.reflect.ObjectFactory;
import com.rennonex.slot.client.ClientSlotApplet;

/**
 * ListedDecoratorSkin takes a set of decorator names (class names) as a parameter which then are added to the set of other decorators.
 * If left out, no additional decorators will be added.
 * <br><br>
 * Decorator names must be separated by a semicolon, for example like this "com.example.decorator1;com.example.decorator2".
 * <br><br>
 * Each decorator is created by its class name; names that cannot be created are skipped.
 * The priority of each created decorator is raised by one before it is added.
 */
public class ListedDecoratorSkin extends AppletSkin
{
	protected String decoratorNames;

	public ListedDecoratorSkin(ClientSlotApplet applet, String decoratorNames, boolean useMobileConsole)
	{
		super(applet, useMobileConsole);
		this.decoratorNames = decoratorNames;
	}

	@Override
	protected void addExtraDecorators(DecoratorChainSkin skinB)
	{
		// A null or empty string adds nothing.
		if (decoratorNames != null && !"".equals(decoratorNames))
		{
			// Entries are not trimmed. "a;;b" yields an empty middle name, which is handed to
			// createInstance like any other.
			String decorators[] = decoratorNames.split(";");
			for (int i=0; i<decorators.length; i++)
			{
				String decoratorName = decorators[i];
				// Throws ClassCastException if the created object is not a SkinDecorator.
				SkinDecorator d = (SkinDecorator)ObjectFactory.createInstance(GameActivity.getContext(),decoratorName);
				if (d!=null)
				{
					// This must come before addDecorator, which reads the priority only once.
					// Example: 300000 becomes 300001, which runs after all built-ins at 300000 but
					// before 400000.
					d.setPriority(d.getPriority()+1);
					skinB.addDecorator(d);
				}
			}
		}
	}
}
