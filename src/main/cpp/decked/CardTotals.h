#ifndef DECKED_CARDTOTALS_H
#define DECKED_CARDTOTALS_H

namespace Decked {
}

#endif
