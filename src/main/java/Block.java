public class Block
{
	/**
	 * Each cell starts at the previous cell's position and steps one unit along one axis, except
	 * the third, which takes -1, 0 or 1 on each axis, so it may sit diagonally to the second.
	 */
	static final int size = 4;
	byte[] xs = new byte[size];
	byte[] ys = new byte[size];
	public Block()
	{
		xs[0] = 0; ys[0] = 0;
		for ( byte i = 1; i < Block.size; i++ )
		{
			if ( i != 2)
			{
				// Step sizes by r: 0 gives x-1, 1 gives x+1, 2 gives y-1, 3 gives y+1. Each step
				// is exactly one unit along one axis.
				byte r = (byte) (Math.random()*4);
				xs[i] = (byte) (xs[i-1] + (r < 2 ? 2*r - 1 : 0));
				ys[i] = (byte) (ys[i-1] + (r < 2 ? 0 : 2*r - 5));
			}
			else
			{
				xs[i] = (byte) (xs[i-1] + (Math.floor(Math.random()*3) - 1));
				ys[i] = (byte) (ys[i-1] + (Math.floor(Math.random()*3) - 1));
			}
		}
		// Fires when cell 3 ends on the origin or right next to it, which would fold the piece
		// back onto its first cell.
		if ( (xs[3] == 0 && (ys[3] <= 1 && ys[3] >= -1)) || (ys[3] == 0 && (xs[3] <= 1 && xs[3] >= -1)) )
		{ //reroll that garbage
			byte r = (byte) (Math.random()*4);
			xs[3] = (byte) (xs[2] + (r < 2 ? 2*r - 1 : 0));
			ys[3] = (byte) (ys[2] + (r < 2 ? 0 : 2*r - 5));
		}
		byte minX = 0, maxX = 0, minY = 0;
		for ( byte i = 1; i < Block.size; i++ )
		{
			if ( xs[i] < minX ) minX = xs[i];
			if ( xs[i] > maxX ) maxX = xs[i];
			if ( ys[i] < minY ) minY = ys[i];
		}
		// center horizontally and shift so the lowest y is 0
		byte mid = (byte) ((minX + maxX - 1)/2);
		for ( byte i = 0; i < Block.size; i++ )
		{
			xs[i] -= mid;
			ys[i] -= minY;
		}
	}
	private Block(byte[] _xs, byte[] _ys)
	{
		xs = _xs;
		ys = _ys;
	}
	/**
	 * Clockwise turns (x,y) into (y,-x). The result is then re-centred the same way as a new
	 * piece, and this block is left unchanged.
	 */
	Block rotateClone(boolean cw)
	{
		byte[] _xs = new byte[Block.size];
		byte[] _ys = new byte[Block.size];
		for ( int i = 0; i < Block.size; i++ )
		{
			_xs[i] = (byte) (cw ? ys[i] : -ys[i]);
			_ys[i] = (byte) (cw ? -xs[i] : xs[i]);
		}
		byte minX = _xs[0], maxX = _xs[0], minY = _ys[0];
		for ( byte i = 1; i < Block.size; i++ )
		{
			if ( _xs[i] < minX ) minX = _xs[i];
			if ( _xs[i] > maxX ) maxX = _xs[i];
			if ( _ys[i] < minY ) minY = _ys[i];
		}
		byte mid = (byte) ((minX + maxX - 1)/2);
		for ( byte i = 0; i < Block.size; i++ )
		{
			_xs[i] -= mid;
			_ys[i] -= minY;
		}
		return new Block(_xs,_ys);
	}
}
