/*
 * Supplies a fixed colour palette as an AppColors implementation for Compose previews. Private
 * constants come first, grouped by use, and the override block at the end maps each interface
 * property to one of them, so a colour is changed by editing its constant. Several constants reuse
 * others (dots, gray200, dialog and search colours), so one edit can change several properties.
 * Gradient entries are Brush values rather than Color. The object is marked deprecated, so every
 * use site gets a compiler warning.
 */
package com.ralvofen.kinolenta.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.AppColors

/**
 * Стабильная реализация AppColors для preview.
 * Не зависит от системной темы приложения (через стабильные цвета).
 */
@Deprecated("")
object PreviewColors : AppColors {
    
    // Основные цвета темы
    private val Purple80 = Color(0xFFD0BCFF)
    private val PurpleGrey80 = Color(0xFFCCC2DC)
    private val Pink80 = Color(0xFFEFB8C8)
    private val Purple40 = Color(0xFF6650a4)
    private val PurpleGrey40 = Color(0xFF625b71)
    private val Pink40 = Color(0xFF7D5260)
    
    // Цвета для интерфейса
    private val IconWhite = Color.White
    /**
     * IconPrimary and IconWhite are both plain white, so iconPrimary and iconWhite give the same
     * colour here.
     */
    private val IconPrimary = Color.White
    private val IconSecondary = Color(0xFF808080)
    private val VK = Color(0xFF0077FF)
    
    // Цвета плиток
    private val Black = Color.Black
    /**
     * TilesGradient is a solid Color, not a Brush, so it paints flat white.
     */
    private val TilesGradient = Color.White
    
    // Цвета текста
    private val TextPrimary = Color.White
    private val TextSecondary = Color(0xFFAFAFB5)
    
    // Цвета для точек навигации
    private val DotsDefault = IconSecondary
    /**
     * These copy IconSecondary and IconPrimary and must stay below them, because object properties
     * initialise from top to bottom.
     */
    private val DotsSelected = IconPrimary
    
    // Цвета для хедера
    private val HeaderColor = Color(0xFF222226)
    
    // Оттенки серого
    private val Gray100 = Color(0xFFD6D6D9)
    /**
     * Gray200 reuses TextSecondary, so editing TextSecondary also changes gray200 and the search
     * secondary text.
     */
    private val Gray200 = TextSecondary
    private val Gray300 = Color(0xFF919197)
    private val Gray400 = Color(0xFF74747A)
    private val Gray500 = Color(0xFF57575D)
    private val Gray600 = Color(0xFF38383F)
    /**
     * Gray700 has the same value as HeaderColor, and Gray800 the same as Color1C1C1E. They are
     * separate declarations, so changing one leaves the other as it is.
     */
    private val Gray700 = Color(0xFF222226)
    private val Gray800 = Color(0xFF1C1C1E)
    private val Gray900 = Color(0xFF0B0B0D)
    private val Gray1000 = Color(0xFF060606)
    private val AlertColor = Color(0xFF009636)
    private val DarkGray200 = Color(0xFF31333A)

    // Специальные цвета
    private val C6C6C6 = Color(0xFFC6C6C6)
    private val C1C1C1 = Color(0xFFC1C1C1)
    
    // Брендовые и акцентные цвета
    private val Brand000 = Color(0xFFF7DEDF)
    /**
     * Brand500, Brand600 and Brand700 hold the same colour, so those three properties look
     * identical in a preview.
     */
    private val Brand500 = Color(0xFF0F4FE4)
    private val Brand600 = Color(0xFF0F4FE4)
    private val Brand700 = Color(0xFF0F4FE4)
    private val Brand800 = Color(0xFF0D3FCC)
    private val Brand900 = Color(0xFF0A2F99)
    private val Secondary = Color(0xFF999999)
    private val Yellow300 = Color(0xFFF1CD8E)
    private val Yellow400 = Color(0xFFFFD166)
    private val Yellow600 = Color(0xFFFFB300)
    private val F2BC1A = Color(0xFFF2BC1A)
    private val E0E0E0 = Color(0xFFE0E0E0)
    /**
     * The top byte is alpha: 0xCC is 204 of 255, about 80% opacity, over the same RGB as Gray900.
     */
    private val CC0B0B0D = Color(0xCC0B0B0D)
    private val Color1C1C1E = Color(0xFF1C1C1E)
    
    /**
     * Six stops, each at half alpha, are spread evenly along linearGradient's default diagonal,
     * from the top-left to the bottom-right of the drawn area.
     */
    private val GiftBrush = Brush.linearGradient(listOf(
        Color(0xFF856220).copy(alpha = 0.5f),
        Color(0xFF4E341B).copy(alpha = 0.5f),
        Color(0xFF634621).copy(alpha = 0.5f),
        Color(0xFFB7882F).copy(alpha = 0.5f),
        Color(0xFFD0A361).copy(alpha = 0.5f),
        Color(0xFFC89A50).copy(alpha = 0.5f)
    ))
    
    // Brush для значка новинки
    private val BadgeNewBrush = Brush.horizontalGradient(listOf(
        Color(0xFFEAC885),
        Color(0xFFFCF0D1)
    ))
    
    // Brush для VIP-значка
    private val BadgeVipBrush = Brush.horizontalGradient(listOf(
        Color(0xFFBB0092),
        Color(0xFF550043)
    ))
    
    private val Brand = Color(0xFFC11C24)
    private val BackgroundHover = Color(0xFF3D3D3D)
    
    /**
     * Three opaque stops run along the same default diagonal; unlike GiftBrush, no alpha is
     * applied.
     */
    private val FrameBrush = Brush.linearGradient(listOf(
        Color(0xFFAE7D2F),
        Color(0xFFEFBF58),
        Color(0xFFD28B17)
    ))
    
    private val TextOfferSecondary = Color(0xFF885700)
    
    // Производные цвета
    private val FeedWatchNowTextColor = TextPrimary
    /**
     * DialogPrimaryColor and DialogSecondaryColor both alias TextPrimary, so the two dialog
     * properties are the same white.
     */
    private val DialogPrimaryColor = TextPrimary
    private val DialogSecondaryColor = TextPrimary
    private val DialogTertiaryColor = Gray300
    
    // Цвета для поиска
    private val SearchBackground = Gray1000
    private val SearchPrimaryText = TextPrimary
    private val SearchSecondaryText = Gray200
    /**
     * An alpha of 0x33 is 51 of 255, so the search bar is white at about 20% opacity over whatever
     * lies behind it.
     */
    private val SearchBarBackground = Color(0x33FFFFFF)
    private val SearchBarHint = C6C6C6
    private val SearchBarIcon = Gray100
    /**
     * BackgroundQuaternary is its own literal, while BackgroundInput follows Gray700.
     */
    private val BackgroundQuaternary = Color(0xFF141414)
    private val BackgroundInput = Gray700
    
    // Переопределяем все свойства интерфейса AppColors
    override val purple80 = Purple80
    override val purpleGrey80 = PurpleGrey80
    override val pink80 = Pink80
    override val purple40 = Purple40
    override val purpleGrey40 = PurpleGrey40
    override val pink40 = Pink40
    override val iconWhite = IconWhite
    override val iconPrimary = IconPrimary
    override val iconSecondary = IconSecondary
    override val vK = VK
    override val black = Black
    override val tilesGradient = TilesGradient
    override val textPrimary = TextPrimary
    override val textSecondary = TextSecondary
    override val dotsDefault = DotsDefault
    override val dotsSelected = DotsSelected
    override val headerColor = HeaderColor
    override val gray100 = Gray100
    override val gray200 = Gray200
    override val gray300 = Gray300
    override val gray400 = Gray400
    override val gray500 = Gray500
    override val gray600 = Gray600
    override val gray700 = Gray700
    override val gray800 = Gray800
    override val gray900 = Gray900
    override val gray1000 = Gray1000
    override val alertColor = AlertColor
    override val darkGray200 = DarkGray200
    override val c6C6C6 = C6C6C6
    override val c1C1C1 = C1C1C1
    override val brand000 = Brand000
    override val brand500 = Brand500
    override val brand600 = Brand600
    override val brand700 = Brand700
    override val brand800 = Brand800
    override val brand900 = Brand900
    override val secondary = Secondary
    override val yellow300 = Yellow300
    override val yellow400 = Yellow400
    override val yellow600 = Yellow600
    override val f2BC1A = F2BC1A
    override val e0E0E0 = E0E0E0
    override val cC0B0B0D = CC0B0B0D
    override val color1C1C1E = Color1C1C1E
    /**
     * Each override's type is inferred from the private value it copies, so giftBrush,
     * badgeNewBrush, badgeVipBrush and frameBrush are Brush and the rest are Color. Swapping a
     * constant between the two kinds must still match the type AppColors declares.
     */
    override val giftBrush = GiftBrush
    override val badgeNewBrush = BadgeNewBrush
    override val badgeVipBrush = BadgeVipBrush
    override val brand = Brand
    override val backgroundHover = BackgroundHover
    override val frameBrush = FrameBrush
    override val textOfferSecondary = TextOfferSecondary
    override val feedWatchNowTextColor = FeedWatchNowTextColor
    override val dialogPrimaryColor = DialogPrimaryColor
    override val dialogSecondaryColor = DialogSecondaryColor
    override val dialogTertiaryColor = DialogTertiaryColor
    override val searchBackground = SearchBackground
    override val searchPrimaryText = SearchPrimaryText
    override val searchSecondaryText = SearchSecondaryText
    override val searchBarBackground = SearchBarBackground
    override val searchBarHint = SearchBarHint
    override val searchBarIcon = SearchBarIcon
    override val backgroundQuaternary = BackgroundQuaternary
    override val backgroundInput = BackgroundInput
}
