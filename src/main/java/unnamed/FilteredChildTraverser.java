package unnamed;

/**
 * Enumerates child elements contained in a page of type 9 in mode 102.
 * Slot elements contribute their row.
 *
 **/

public class FilteredChildTraverser extends ItemBase
{
	/**
	 * Initializes the bind-target and loads all values contained in the provided node.
	 * @param node the target (should be a PageConfig object)
	 */
	@Override
	public void bind( ComponentData node)
	{
		super.bind(node);

		if ( node instanceof EqPageNode)
		{
			EqPageNode pageConfig = (EqPageNode)node;

			// Any other page type or mode leaves no values added beyond what the base bind set.
			if ( pageConfig.getPageType() == 9 && pageConfig.getMode() == 102)
			{
				final int count = pageConfig.getItemCount();
				for (int loop=0; loop<count; loop++)
				{
					final int value;
					EqPageElement element = pageConfig.getItem(loop);
					// A slot contributes its row instead of its item value, so each item still
					// adds exactly one value in order.
					if ( element instanceof EqPageSlot )
					{
						EqPageSlot slot = (EqPageSlot)element;
						value = slot.getRow();
					}
					else
					{
						value = pageConfig.getItemValue(loop);
					}
					this.addValue(value);
				}
			}
		}
	}

	@Override
	public int getType()
	{
		return 3006;
	}
}
