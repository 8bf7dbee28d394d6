/*
 * Renders an animated laser as a rectangular mesh drawn with its own shader, outside the sprite
 * batch. The constructor sets the size, colour and shader and then bakes the mesh from the current
 * width and height. act advances a looping time value and records whether draw ran. draw pauses
 * the batch and builds an MVP matrix from the batch's matrices and the actor's transform. It then
 * sets the time, value, dimension, resolution and colour uniforms, renders the mesh with blending
 * and resumes the batch. Resizing goes through setDimension or setRadius, which rebuild the mesh.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

/** 
 * Laser渲染Actor
 */
public class LaserRenderer extends Actor {

	private ShaderProgram _shaderProgram = null;
	private Mesh _mesh = null;
	
	/**
	 * Shader time. act keeps it between swingRangeMin and swingRangeMax.
	 */
	private float _time = 0.0f;
	private float _value = 1.0f;
	private float _speed = 1.0f;
	private float _dimension = 1.0f;
	private Color _color = new Color( 1.0f, 1.0f, 1.0f, 1.0f); 

	private Matrix4 _combinedMatrix = new Matrix4();
	private Matrix4 _matrix = new Matrix4();
    private Matrix4 _computedTransform = new Matrix4();
    private Affine2 _worldTransform = new Affine2();
    private Vector2 _tmp_vec1 = new Vector2();
    
    private Vector2 _direction= new Vector2(1.0f,1.0f);
    private float swingRangeMin = 11.7f; // 时间循环下限
    private float swingRangeMax = 13f; // 时间循环上限
    /**
     * Double buffer: draw sets __isRender, and act copies it to _isRender and then clears it.
     * isRender therefore reports whether draw ran since the previous act.
     */
    private boolean __isRender = false;
    private boolean _isRender = false;


	/**
	 * The size is set before createMesh because the mesh vertices are baked from getWidth and
	 * getHeight.
	 */
	public LaserRenderer( int width, int height, Color color)
	{
		//设置尺寸
		setWidth(width);
		setHeight(height);
		
		//设置颜色
		_color.set(color);
		
	    //设置方向
	    _direction.set(0f,-1f);
		
		//加载着色器
		_shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/laser_vs.glsl" 
				+ "+" 
				+ "shaders/laser_ps.glsl");
		
		//创建网格
		_mesh = createMesh();
	}

	public LaserRenderer( int width, int height)
	{
		this( width, height, Color.WHITE);
	}

	public LaserRenderer( Color color)
	{
		this( 100, 100, color);
	}

	public LaserRenderer()
	{
		this( Color.WHITE );
	}

	/**
	 * Only the mesh is released here. The shader came from Assets.
	 */
	public void dispose() {
        _mesh.dispose();
	}
	
	public void SetColor( Color color )
	{
		_color.set(color);
	}

	public void SetColor( float r, float g, float b, float a )
	{
		_color.set(r,g,b,a);
	}

	/**
	 * Returns a new mesh of 6 vertices with 5 floats each (x, y, z, u, v) and no indices. Together
	 * they form two triangles covering 0..width by 0..height.
	 */
	public Mesh createMesh()
	{
		final float[] vertices = new float[10*3];
		
		final float max_dimension = getWidth();
		final float min_dimension = getHeight();
		
		//顶点坐标
		vertices[0] = 0.0f;
		// The first triangle is (0,h), (w,h), (0,0) and the second is (w,h), (w,0), (0,0). For the
		// default 100×100 this gives a 100-unit square. V is 1 along the top edge and 0 along the
		// bottom.
		vertices[1] = min_dimension + 0.0f;
		vertices[2] = 0.0f;

		//UV坐标
		vertices[3] = 0.0f;
		vertices[4] = 1.0f;

		//顶点坐标
		vertices[5] = max_dimension + 0.0f;
		vertices[6] = min_dimension + 0.0f;
		vertices[7] = 0.0f;

		//UV坐标
		vertices[8] = 1.0f;
		vertices[9] = 1.0f;

		//顶点坐标
		vertices[10] = 0.0f;
		vertices[11] = 0.0f;
		vertices[12] = 0.0f;

		//UV坐标
		vertices[13] = 0.0f;
		vertices[14] = 0.0f;

		//顶点坐标
		vertices[15] = max_dimension + 0.0f;
		vertices[16] = min_dimension + 0.0f;
		vertices[17] = 0.0f;

		//UV坐标
		vertices[18] = 1.0f;
		vertices[19] = 1.0f;

		//顶点坐标
		vertices[20] = max_dimension + 0.0f;
		vertices[21] = 0.0f;
		vertices[22] = 0.0f;

		//UV坐标
		vertices[23] = 1.0f;
		vertices[24] = 0.0f;
		
		//顶点坐标
		vertices[25] = 0.0f;
		vertices[26] = 0.0f;
		vertices[27] = 0.0f;

		//UV坐标
		vertices[28] = 0.0f;
		vertices[29] = 0.0f;

		//构造模型网格
		Mesh mesh = new Mesh(true, 6, 0, 
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")
				);

		mesh.setVertices(vertices);
	
		return  mesh;
	}

	public void SetTime( float time )
	{
		if( time < 0 )
		{
			time = 0;
		}
		
		if( time > 1 )
		{
			time = 1;
		}

		_time = time;
	}

	public void SetValue( float value )
	{
		if( value < 0 )
		{
			value = 0;
		}
		
		if( value > 1 )
		{
			value = 1;
		}

		_value = value;
	}
	
	/**
	 * Sets only the shader's dimension uniform, kept at 0 or above. It does not change the mesh
	 * size, unlike setDimension(width, height).
	 */
	public void SetDimension( float value )
	{
		if( value < 0 )
		{
			value = 0;
		}

		_dimension = value;
	}
	
	/** Calculates the computed transform from the position, scale, rotation and origin via the world transform. */
    protected Matrix4 computeTransform () {
        final float originX = getOriginX();
        final float originY = getOriginY();
        final float rotation = getRotation();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();

        //计算局部矩阵
        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        // Rotation and scale pivot on the origin. For example, origin (50,50) at x=10 first moves
        // to 60 and then shifts back 50 in the rotated and scaled space.
        if (originX != 0 || originY != 0)
        {
            _worldTransform.translate(-originX, -originY);
        }

        //得到局部矩阵
        _computedTransform.set( _worldTransform );

        return  _computedTransform;
    }

    
	@Override
	public void act(float delta) {
		// 更新动画时间
		if( _time < swingRangeMin )
		{
			_time = swingRangeMin;
		}
		
		 // For example, with speed 1 and delta 0.016, a time of 12.99 becomes 13.006. This exceeds
		 // 13, so the time wraps to 11.7. Any time below 11.7, such as the initial 0, is lifted to
		 // 11.7 first.
		 _time += _speed * delta;
		
		if( _time > swingRangeMax )
		{
			_time = swingRangeMin;
		}
		
		// The flag from the draw pass since the last act is published and cleared for the next
		// frame.
		_isRender = __isRender;
		__isRender = false;

		super.act(delta);
	}
	
	@Override
    public  void  draw(Batch batch, float parentAlpha ) {
		// Ending the batch flushes queued sprites, so they land beneath the laser before raw GL
		// drawing starts.
		__isRender = true ;
		//SpriteBatch渲染
		batch.end();

		// The result is source × source alpha + destination × (1 − source colour). Bright laser
		// pixels therefore replace more of what is behind them.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_COLOR);

		_shaderProgram.begin();
	
	    //计算MVP矩阵 并应用矩阵
	    _combinedMatrix.set(batch.getProjectionMatrix()).mul( _matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
	    
	    // The MVP is projection × (batch transform × local transform from computeTransform).
	    _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
	    
	    //设置数据
	    _shaderProgram.setUniformf("time",  _time);
	    _shaderProgram.setUniformf("value",  _value);
	    _shaderProgram.setUniformf("dimension",  _dimension);
	    // Resolution is the actor's current width and height in UI units.
	    _shaderProgram.setUniformf("resolution", _tmp_vec1.set( getWidth(),  getHeight())); //设置ui坐标系
	    _shaderProgram.setUniformf("color", _color);
	    
	    //绘制模型网格
	    _mesh.render( _shaderProgram, GL20.GL_TRIANGLES);
	    
	    _shaderProgram.end();

		// Blending is turned off again before the batch resumes with batch.begin.
		Gdx.gl.glDisable(GL20.GL_BLEND);

		//恢复SpriteBatch渲染
		batch.begin();
	}

	/**
	 * The mesh is rebuilt because the vertex positions bake in the size. Setting width or height
	 * any other way leaves the old mesh.
	 */
	public void setDimension(float width, float height) {
        setWidth(width);
        setHeight(height);

        //重新构造网格
		_mesh.dispose();
		_mesh = createMesh();
	}

	public void setRadius(float radius) {

		// This gives a square of side twice the radius. For example, radius 25 gives 50×50.
		float  width = radius * 2;
		float  height = radius * 2;

        setWidth(width);
        setHeight(height);

        //重新构造网格
		_mesh.dispose();
		_mesh = createMesh();
	}
	
	/**
	 * This is true only if draw ran between the two most recent act calls.
	 */
	public boolean  isRender( )
	{
		return _isRender;
	}
}
